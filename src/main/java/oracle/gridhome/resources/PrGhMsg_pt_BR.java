package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
 * Brazilian Portuguese message bundle. Under the standard ResourceBundle naming rule, the "_pt_BR"
 * suffix is what lets ResourceBundle.getBundle pick this class for that locale. For any key this
 * class does not define, lookup falls back to the less specific bundles of the same base name. The
 * default loader builds the bundle by reflection, so the class must stay public with a public
 * no-argument constructor. Adding a constructor that takes arguments, without also keeping a
 * no-argument one, would make loading fail.
 */
public class PrGhMsg_pt_BR extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this once, on the first lookup against this bundle instance. It
    * copies every pair into its own lookup map and answers all later getObject and getString calls
    * from that map. Each row must therefore hold a non-null String key and a non-null value. A
    * null in either place throws NullPointerException during that first load, and then no key in
    * the bundle can be read. A key that is not a String fails the cast with ClassCastException.
    * Rows with the same key do not raise an error; the later row silently replaces the earlier one
    * in the map. Row order has no effect on lookup.
    */
   public Object[][] getContents()
   {
      // This returns the shared static array itself, not a copy. Any change to the messages
      // belongs in the initializer below.
      return contents;
   }

   static private final Object[][] contents =
   {
      {PrGhMsgID.DONE.ID,                  
         new String[] {
                   "Conclu\u00eddo.", // Done.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.STARTING_DB_CREATION.ID,
         new String[] {
                   "Iniciando a cria\u00e7\u00e3o do banco de dados no n\u00f3 {0}...", // Starting database creation on node {0}...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.STARTING_CLONE_OP.ID,
         new String[] {
                   "Iniciando a opera\u00e7\u00e3o de clonagem...", // Starting clone operation...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.STARTING_DB_DEL.ID,
         new String[] {
                   "Iniciando a exclus\u00e3o do banco de dados...", // Starting database deletion...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.CHANGING_GROUP.ID,
         new String[] {
                   "Alterando grupo...", // Changing group...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.COPYING_HOME.ID,
         new String[] {
                   "Copiando o conte\u00fado do home...", // Copying home contents...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.CHANGING_OWNER.ID,
         new String[] {
                   "Alterando a propriedade do home para o usu\u00e1rio {0}...", // Changing ownership of home to user {0}...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.CHANGING_OWNER_GROUP.ID,
         new String[] {
                   "Alterando a propriedade do home para o usu\u00e1rio {0} e o grupo {1}...", // Changing ownership of home to user {0} and group {1}...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.GRIDHOME_DONE.ID,
         new String[] {
                   "Conclu\u00eddo." , // Done.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_ROOTSCRIPT.ID,
         new String[] {
                   "Executando o script raiz nos n\u00f3s {0}.", // Executing root scripts on nodes {0}.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_ROOTSCRIPT.ID,
         new String[] {
                   "O script raiz foi executado nos n\u00f3s {0} com sucesso.", // Root script executed successfully on nodes {0}.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_CLONE_OP.ID,
         new String[] {
                   "Opera\u00e7\u00e3o de clonagem executada com \u00eaxito.", // Clone operation executed successfully.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_DETACH_HOME.ID,
         new String[] {
                   "Executando opera\u00e7\u00e3o para desanexar o home...", // Executing operation to detach the home...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_DETACH_HOME.ID,
         new String[] {
                   "A execu\u00e7\u00e3o da opera\u00e7\u00e3o para desanexar o home foi conclu\u00edda com \u00eaxito.", // The detach home operation has executed successfully.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_ATTACH_HOME.ID,
         new String[] {
                   "Executando opera\u00e7\u00e3o para anexar o home...", // Executing operation to attach the home...
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_ATTACH_HOME.ID,
         new String[] {
                   "A execu\u00e7\u00e3o da opera\u00e7\u00e3o para anexar o home foi conclu\u00edda com \u00eaxito.", // The attach home operation has executed successfully.
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_CONFIGSH.ID,
         new String[] {
                   "Executando script de configura\u00e7\u00e3o nos n\u00f3s {0}", // Executing configuration script on nodes {0}
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_CONFIGSH.ID,
         new String[] {
                   "Script de configura\u00e7\u00e3o executado com \u00eaxito nos n\u00f3s {0}", // Configuration script executed successfully on nodes {0}
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID,
         new String[] {
                   "Executando script de p\u00f3s-configura\u00e7\u00e3o nos n\u00f3s {0}", // Executing post-configuration script on nodes {0}
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID,
         new String[] {
                   "Script de p\u00f3s-configura\u00e7\u00e3o executado com \u00eaxito nos n\u00f3s {0}", // Post-configuration script executed successfully on nodes {0}
                   "*Cause: Status message",
                   "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_ADDGHC.ID,
         new String[] {
                   "Executando opera\u00e7\u00e3o de adi\u00e7\u00e3o do Rapid Home Provisioning Client no n\u00f3 {0}", // Executing operation to add Rapid Home Provisioning Client on node {0}
                   "*Cause: Status message",
                    "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_STARTGHC.ID,
         new String[] {
                   "Executando opera\u00e7\u00e3o de inicializa\u00e7\u00e3o do Rapid Home Provisioning Client no n\u00f3 {0}", // Executing operation to start Rapid Home Provisioning Client on node {0}
                   "*Cause: Status message",
                    "*Action: Not an error"}},
      {PrGhMsgID.STARTING_DB_UPGRADE.ID,
          new String[] {
                "Iniciando o upgrade do banco de dados no n\u00f3 {0}...", // Starting database upgrade on node {0}
                "*Cause: Status message",
                  "*Action: Not an error"}},
      {PrGhMsgID.UPDATING_INVENTORY.ID,
          new String[] {
                  "Atualizando o invent\u00e1rio nos n\u00f3s: {0}.", // Updating inventory on nodes: {0}.
                  "*Cause: Status message",
             "*Action: Not an error"}},
      {PrGhMsgID.UPDATED_INVENTORY.ID,
          new String[] {
                    "Invent\u00e1rio atualizado nos n\u00f3s: {0}.", // Inventory updated on nodes: {0}.
                    "*Cause: Status message",
               "*Action: Not an error"}},
      {PrGhMsgID.INVENTORY_LOCATION.ID,
          new String[] {
                 "Usando o arquivo de invent\u00e1rio {0} para clonar ...", // Using inventory file {0} for cloning ...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.DELETING_INST.ID,
          new String[] {
                 "excluindo a inst\u00e2ncia \"{0}\" ...", // removing instance "{0}" ...
                  "*Cause: Status message",  
            "*Action: Not an error"}},
      {PrGhMsgID.ADDING_INST.ID,
          new String[] {
                "adicionando uma inst\u00e2ncia em \"{0}\" ...", // adding an instance to nodes "{0}" ...
                "*Cause: Status message",
           "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_USERACTION.ID,
          new String[] {
                    "Executando a a\u00e7\u00e3o {0} do usu\u00e1rio...", // Executing  {0} user action...
                    "*Cause: Status message",
               "*Action: Not an error"}},
      {PrGhMsgID.DONE_EXECUTING_USERACTION.ID,
          new String[] {
                   "Execu\u00e7\u00e3o da a\u00e7\u00e3o {0} do usu\u00e1rio conclu\u00edda...", // Finished executing user action {0}..
                   "*Cause: Status message",
              "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_USERACTION_NODES.ID,
          new String[] {
                "Executando a a\u00e7\u00e3o de usu\u00e1rio {0} nos n\u00f3s \"{1}\"...", // Executing user action {0} on nodes "{1}"...
                "*Cause: Status message",
           "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_USERACTION_DB.ID,
          new String[] {
                 "Executando a a\u00e7\u00e3o de usu\u00e1rio {0} para o banco de dados {1} nos n\u00f3s \"{2}\"...", // Executing user action {0} for database {1} on nodes "{2}"...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.DELETING_CAND_SERV.ID,
          new String[] {
                "removendo os servidores \"{0}\" como servidores candidatos...", // removing servers "{0}" as candidate servers...
                "*Cause: Status message",
           "*Action: Not an error"}},
      {PrGhMsgID.ADDING_CAND_SERV.ID,
          new String[] {
                 "adicionando os servidores \"{0}\" como servidores candidatos...", // adding servers "{0}" as candidate servers...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID,
          new String[] {
                  "executando o script rootpre nos n\u00f3s {0}...", // executing rootpre scripts on nodes {0}...
                  "*Cause: Status message",
             "*Action: Not an error"}},  
      {PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID,
          new String[] {    
                   "O script rootpre foi executado nos n\u00f3s {0} com sucesso.", // Rootpre script executed successfully on nodes {0}.
                   "*Cause: Status message",
              "*Action: Not an error"}},
      {PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID,
          new String[] {
                 "Iniciando a adi\u00e7\u00e3o de banco de dados plug\u00e1vel no n\u00f3 {0}...", // Starting pluggable database addition on node {0}...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.STARTING_PDB_DEL.ID,
          new String[] {
                 "Iniciando a exclus\u00e3o do banco de dados plug\u00e1vel..." , // Starting pluggable database deletion...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID,
          new String[] {
                 "Executando verifica\u00e7\u00f5es de pr\u00e9-upgrade no banco de dados {0} ...", // Performing pre-upgrade checks on database {0} ..
                "*Cause: Status message",
          "*Action: Not an error"}},
      {PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID,
          new String[] {
                 "Iniciando a opera\u00e7\u00e3o de transfer\u00eancia de banco de dados plug\u00e1vel {0} no n\u00f3 {1}...", // Starting pluggable database move operation  of PDB {0} on node {1}...
                 "*Cause: Status message",
            "*Action: Not an error"}},
      {PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID,
         new String[] {
                   "Script de p\u00f3s-configura\u00e7\u00e3o bem-sucedido nos n\u00f3s {0}", // Successful post-configuration scripts on nodes {0}
                   "*Cause: Status message",
              "*Action: Not an error"}},
      {PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID,
         new String[] {
                   "Script de p\u00f3s-configura\u00e7\u00e3o bem-sucedido com advert\u00eancia nos n\u00f3s {0}.\n{1}",
                    "*Cause: Status message",
                    "*Action: Not an error"}},
      {PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID,
         new String[] {
                    "Falha no script de p\u00f3s-configura\u00e7\u00e3o nos n\u00f3s {0}", // Failed post-configuration scripts on nodes {0}.
                    "*Cause: Status message.",
                    "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.DBUA_ARGS_SPECIFIED.ID,
         new String[] {
          "Os argumentos DBUA adicionais especificados pelo usu\u00e1rio s\u00e3o {0}", // Additional DBUA arguments specified by user: {0}
           "*Cause: Status message",
                    "*Action: Not an error"}},
      {PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID,
         new String[] {
                    "Definindo argumento -sid de cria\u00e7\u00e3o de banco de dados DBCA como {0}", //Setting DBCA database creation argument -sid as {0}
                    "*Cause: Status message",
                    "*Action: Not an error"}},
      {PrGhMsgID.INVALID_HOME_TYPE.ID,
         new String[] {
                    "Tipo de Oracle home inv\u00e1lido {0}", // Invalid Oracle home type {0}
                    "*Cause: An unrecognized Oracle home type was specified.",
                    "*Action: Ensure that a valid Oracle home type is entered. Supported home types are ORACLEDB and SOFTWARE."}},
      {PrGhMsgID.GET_LOCAL_NODE_FAILED.ID,
          new String[] {
                "Falha ao obter o nome do n\u00f3 local", // Failed to get local node name 
                "*Cause: An attempt to retrieve local host name failed.",
                "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.FILE_TRANSFER_FAILED.ID,
          new String[] {
                    "Falha ao copiar os arquivos de {0} para {1}", //Failed to copy files from {0} to {1}
                    "*Cause: An attempt to copy the files failed.",
                    "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.PROVISION_HOME_FAILED.ID,
         new String[] {
                    "Falha no provisionamento do Oracle home na localiza\u00e7\u00e3o {0}", // Failed to provision Oracle home at {0}
                    "*Cause: One or more steps in provisioning the Oracle home failed.",
                    "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.INST_RELINK_FILES_FAILED.ID,
         new String[] {
                   "Falha na clonagem da opera\u00e7\u00e3o do Oracle home na localiza\u00e7\u00e3o {0}", // Failed to clone Oracle home operation at {0}
                    "*Cause: An attempt to clone an Oracle Database home directory created from a Rapid Home Provisioning image failed.",
                    "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.CREATE_DB_FAILED.ID,
          new String[] {
                  "Falha na cria\u00e7\u00e3o do banco de dados {0} na localiza\u00e7\u00e3o do Oracle home {1}", //Failed to create database {0} at the {1} Oracle home location
                  "*Cause: An attempt to create database failed.",
                  "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.CHANGE_OWNER_FAILED.ID,
          new String[] {
                    "Falha na altera\u00e7\u00e3o da propriedade do home do software na localiza\u00e7\u00e3o. {0}", //Failed to change ownership of software home at {0}.
                "*Cause: An attempt to change the ownership of software home failed.", 
                "*Action: Take one of the following actions:\n         1) Examine the accompanying error messages.\n         -or-\n         2) Make sure that any required Operating System patches are installed.\n         To identify required patches, run ''cluvfy comp sys -p crs'' command."}},
      {PrGhMsgID.CHANGE_GROUP_FAILED.ID,
          new String[] {
                    "Falha na altera\u00e7\u00e3o da propriedade do grupo do home de software na localiza\u00e7\u00e3o {0}", //Failed to change group ownership of software home at {0}
                   "*Cause: An attempt to change the group of software home failed.", 
                   "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.DELETE_DB_FAILED.ID,
         new String[] {
                   "Falha ao excluir o banco de dados {0} no local do Oracle home {1}", //Failed to delete database {0} from the {1} Oracle home location
                   "*Cause: An attempt to delete the database failed.", 
                   "*Action: Correct the problem indicated by the accompanying messages and retry the failed command"}},
      {PrGhMsgID.DETACH_HOME_FAILED.ID,
         new String[] {
                    "Falha ao excluir do invent\u00e1rio o local do Oracle home {0}", // Failed to delete inventory for the {0} Oracle home location
                    "*Cause: An attempt to detach the Oracle home failed",
                   "*Action:Correct the problem indicated by the accompanying messages and retry the failed command"}},
      {PrGhMsgID.REMOVE_HOME_FAILED.ID,
          new String[] {
                    "A remo\u00e7\u00e3o do Oracle home {0} falhou", // Removal of Oracle home {0} failed
                    "*Cause: An attempt to remove the Oracle home failed",
                    "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
      {PrGhMsgID.MOVE_DB_FAILED.ID,
          new String[] {
                 "Falha ao mover o banco de dados {0} para o local do Oracle home {1}", // Failed to move database {0} to the {1} Oracle home location
                 "*Cause: An attempt to move the database to the new Oracle home failed.", 
                 "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.EXEC_SQL_FAILED.ID,
          new String[] {
                "Falha ao executar sqlpatch para o banco de dados {0} a partir do Oracle casa {1} no n\u00f3 {2}", // Failed to execute sqlpatch for database {0} from Oracle home {1}, on node {2}
                "*Cause: An attempt to execute sqlpatch on the database failed.", 
                "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID,
          new String[] {
                    "O destino da c\u00f3pia de trabalho em {0} no cluster {1} tem os seguintes patches Oracle instalados: {2}. Execute os scripts SQL p\u00f3s-patch para esses bancos de dados: {3}.", // The destination working copy at {0} on cluster {1} has the following Oracle patches installed: {2}. Run the post-patch SQL scripts for these databases: {3}
            "*Cause: The post-patch SQL scripts were not executed because auto execution of the SQL script was not supported for this database version. Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.", 
            "*Action: Execute the ''postinstall.sql'' script for these patches if they are located under the SQL patch directory in the Oracle home. Also refer to the patch documentation for these patches and perform any applicable post-patch steps manually."}},
      {PrGhMsgID.NO_ACTIVE_NODES.ID,
          new String[] {
                "Falha na cria\u00e7\u00e3o do banco de dados {0} no local do Oracle home {1}, pois os n\u00f3s {2} especificados na op\u00e7\u00e3o \"-nodes\" n\u00e3o est\u00e3o ativos", // Failed to create database {0} at the {1} Oracle home location because the nodes {2} specified in the "-nodes" option are not active
                "*Cause: An attempt to create a database was rejected because the nodes specified in the \"-nodes\" option were not active.", 
                "*Action: Specify nodes in the \"-nodes\" option that are active."}},
      {PrGhMsgID.DB_NOT_EXISTS.ID,
          new String[] {
                "O banco de dados {0} n\u00e3o existe", // Database {0} does not exist
                "*Cause: An attempt to operate on a database failed because the specified database did not exist.",
                "*Action: Specify a database name of a database that exists within the working copy."}},
      {PrGhMsgID.DBCA_WARNING.ID,
          new String[] {
                "A cria\u00e7\u00e3o do banco de dados {0} no local do Oracle home {1} foi bem-sucedida com as advert\u00eancias.\n{2}", // Successful creation of the database {0} at the {1} Oracle home location with warnings of:\n{2}
                "*Cause: During DBCA database creation processing, one or more warning conditions occurred.", 
                "*Action: Examine the logs generated by the Database Configuration Assistant (DBCA) for more information."}},
      {PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID,
          new String[] {
                    "n\u00e3o foi poss\u00edvel recuperar as informa\u00e7\u00f5es da plataforma do caminho do Oracle home especificado \"{0}\"", // Failed to retrieve platform information from the specified Oracle home path "{0}"
                "*Cause: An error occurred while attempting to retrieve the platform information.", 
                "*Action: Examine the accompanying errors for more information."}},
      {PrGhMsgID.NO_PATCHES_APPLIED.ID,
          new String[] {
                "Falha na cria\u00e7\u00e3o do banco de dados \"{0}\" no local \"{1}\" do Oracle home, pois os patches dos bugs {2} n\u00e3o foram aplicados.", // Failed to create database \"{0}\" at the \"{1}\" Oracle home location because the required patches for bug numbers {2} have not been applied.
                "*Cause: An attempt to create a database was rejected because the required patches were not applied to the Oracle home.", 
                "*Action: Apply the required patches and retry the command."}},
      {PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID,
             new String[] {
                        "Falha na remo\u00e7\u00e3o do diret\u00f3rio {0} da c\u00f3pia de trabalho.", // Failed to remove the working copy directory {0}.
                        "*Cause: An attempt to remove the working copy directory failed.", 
                        "*Action: Correct the problem indicated by the accompanying error messages and retry the command."}},
      {PrGhMsgID.UPGRADE_DB_FAILED.ID,
         new String[] {
                "Falha ao fazer upgrade do banco de dados {0} no local do Oracle home {1}.", // Failed to upgrade database {0} at the {1} Oracle home location.
                "*Cause: An attempt to upgrade a database failed.", 
                "*Action: Examine the accompanying error messages."}},
      {PrGhMsgID.DBUA_WARNING.ID,
          new String[] {
                    "O upgrade do banco de dados {0} no local do Oracle home {1} foi bem-sucedido com as advert\u00eancias.\n{2}", // Successful upgrade of the database {0} at the {1} Oracle home location with warnings of:\n{2}
                "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.", 
                "*Action: Examine the logs generated by the Database Upgrade Assistant (DBUA) for more information."}},
      {PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID,
         new String[] {
                "falha ao obter detalhes do patch do n\u00f3 \"{0}\" no local \"{1}\" do Oracle home de propriedade do usu\u00e1rio \"{2}\"", // Failed to get patch details of node "{0}" on the "{1}" Oracle home owned by the user "{2}"
                "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved from the indicated node, possibly because the Oracle home did not exist.",
                "*Action: Ensure that the Oracle home exists. Examine the accompanying error messages for more information, address reported issues, and retry."}},
      {PrGhMsgID.INVALID_IMAGE_TYPE.ID,
          new String[] {
                "Tipo de imagem inv\u00e1lido {0}", // Invalid image type {0}
                "*Cause: An unrecognized image type was specified.",
                "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n         ''rhpctl query imagetype'' command."}},
      {PrGhMsgID.UA_EXEC_FAIL.ID,
         new String[] {
                    "A opera\u00e7\u00e3o falhou porque a a\u00e7\u00e3o do usu\u00e1rio \"{0}\" n\u00e3o foi executada com sucesso.", // The operation failed because the user action "{0}" did not execute successfully.
                    "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
                    "*Action: Specify a different image or modify the user action to set the force flag and retry the command."}},
      {PrGhMsgID.ATTACH_HOME_FAILED.ID,
         new String[] {
                    "falha ao anexar o Oracle home {0} nos n\u00f3s \"{1}\"", // Failed to attach the Oracle home "{0}" on nodes "{1}"
                    "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address issues described and retry."}},
      {PrGhMsgID.UPD_NODELIST_FAILED.ID,
          new String[] {
                       "falha ao atualizar a lista de n\u00f3s do Oracle home {0} no invent\u00e1rio", // Failed to update the node list in the inventory for the Oracle home "{0}"
                       "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                       "*Action: Examine the accompanying error messages, address issues described and retry."}},
      {PrGhMsgID.STOP_LSNR_FAILED.ID,
          new String[] {
                    "falha ao interromper listeners no Oracle home {0}", // Failed to stop the listeners on Oracle home "{0}"
                    "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address issues described and retry." }},
      {PrGhMsgID.EXTEND_DBHOME_FAILED.ID,
          new String[] {
                  "falha ao executar \"addnode.sh\" para estender o home {0} do Oracle RAC para os n\u00f3s \"{1}\"", // Failed to run "addnode.sh" to extend the Oracle RAC home "{0}" to nodes "{1}"
                   "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address issues described and retry."}},
      {PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID,
          new String[] {
                "Ocorreu um erro de E/S durante a cria\u00e7\u00e3o do arquivo de exclus\u00e3o do instalador.", // An I/O error occurred while creating the installer exclude file.
                "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.",
                "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry."}},
      {PrGhMsgID.OPT_PREREQ_FAIL.ID,
         new String[] {
                    "Os ambientes nos n\u00f3s ''{0}'' n\u00e3o satisfazem a algumas das verifica\u00e7\u00f5es de pr\u00e9-requisitos.\n{1}", // Environment on nodes ''{0}'' did not meet some prerequisite checks:\n{1}
                    "*Cause: An attempt to add the specified working copy was rejected because\n         the target environment did not meet some of the prerequisites.\n         The accompanying messages provide detailed information about the\n         prerequisites that were not met.",
                    "*Action: Resolve the issues described in the accompanying messages, and then\n         retry the provisioning operation."
          }},
      {PrGhMsgID.INVALID_GROUP_VER.ID,
         new String[] {
                   // Invalid group keyword {0} specified in the ''-groups'' option of the ''add workingcopy'' command as the combination is not valid with the given image type and version.
                   "A palavra-chave \"{0}\" do grupo especificada na op\u00e7\u00e3o ''-groups'' do comando ''add workingcopy'' n\u00e3o \u00e9 v\u00e1lida para esse tipo e vers\u00e3o de imagem.",
                   "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' command which was not valid based on the type and version of the image.",
                   "*Action: Reissue the command with valid group keywords for this image type and version.\n         Valid group keywords for Grid Infrastructure Provisioning:\n         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n         Valid group keywords for Database Provisioning:\n         Version 11.2: OSDBA,OSOPER\n         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC"}},
      {PrGhMsgID.GET_OWNERID_FAILED.ID,
         new String[] {
                   // Failed to get user ID for the operating system user name {0}
                   "falha ao obter ID do usu\u00e1rio {0} do sistema operacional",
                   "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.",
                   "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
      {PrGhMsgID.GET_PGRPID_FAILED.ID,
         new String[] {
                "falha ao obter ID do grupo principal do usu\u00e1rio {0} do sistema operacional", // Failed to get the primary group ID for the operating system user name {0}
                "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.",
                 "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."}},
      {PrGhMsgID.NO_INVENTORY_LOC.ID,
         new String[] {
                    "op\u00e7\u00e3o '-inventory' obrigat\u00f3ria n\u00e3o encontrada", // mandatory option '-inventory' not found
                    "*Cause: An attempt to create a working copy was rejected because the oraInst.loc file was not found in the default location and the '-inventory' option was not specified.",
                     "*Action: Specify the inventory location using the '-inventory' option."}},
      {PrGhMsgID.DEINSTALL_TOOL_FAIL.ID,
         new String[] {
                     "falha ao executar a ferramenta de desinstala\u00e7\u00e3o, com o erro:\n{0}", // Deinstallation tool failed with following error:\n{0}
                     "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. The accompanying messages provide detailed failure information. The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
                     "*Action: Examine the accompanying error messages and address the issues as described to complete the Oracle Grid Infrastructure cleanup."}},
      {PrGhMsgID.CONFIG_TOOL_FAIL.ID,
         new String[] {
                "Falha na ferramenta de configura\u00e7\u00e3o do Oracle Grid Infrastructure, com o erro ''{0}'', em decorr\u00eancia de falha em uma ou mais verifica\u00e7\u00f5es obrigat\u00f3rias", // Oracle Grid Infrastructure configuration tool failed with following error "{0}" due to failure in one or more of the mandatory checks.
                "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
                 "*Action: Examine the accompanying messages and retry the command after resolving the reported failures."}},
      {PrGhMsgID.ADDNODE_DATABASE_FAILED.ID,
         new String[] {
                    "falha ao adicionar a inst\u00e2ncia do banco de dados {0} no n\u00f3 {1}", // Failed to add an instance to database "{0}" on node "{1}"
                    "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues described and retry."}},
      {PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID,
         new String[] {
                   "Erro ao copiar o arquivo de exclus\u00e3o do instalador.",  // An error occurred while copying the installer exclude file.
                   "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
                   "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation."}},
      {PrGhMsgID.DBCA_DEL_WARNING.ID,
         new String[] {
                    "A exclus\u00e3o do banco de dados {0} no local do Oracle home {1} foi bem-sucedida com advert\u00eancias.\n{2}", // Successful deletion of the database "{0}" at the {1} Oracle home location with warnings of:\n{2}
                    "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.", 
                    "*Action: Examine the accompanying warning messages for more information."}},
      {PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID,
         new String[] {
                   "Falha no upgrade do diret\u00f3rio home do Oracle Grid Infrastructure porque os patches para os bugs {0} n\u00e3o foram aplicados.", // Failed to upgrade the Oracle Grid Infrastructure home because the required patches for bug numbers {0} have not been applied.
                    "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required patches were not applied to the Oracle home.",
                    "*Action: Apply the required patches and retry the command."}},
      {PrGhMsgID.DELETENODE_DATABASE_FAILED.ID,
         new String[] {
                   "falha ao remover inst\u00e2ncia do banco de dados \"{0}\" no n\u00f3 \"{1}\"", // Failed to delete an instance of database "{0}" on node "{1}"
                    "*Cause: An attempt to delete an instance of the specified database that is running on the specified node failed. The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues described and retry."}},
      {PrGhMsgID.REMOVE_LPM_FAILED.ID,
         new String[] {
                    "falha ao remover um driver do Oracle Layered File System", // Failed to remove an Oracle Layered File System driver
                    "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.SETUP_LPM_FAILED.ID,
         new String[] {
                     "falha ao instalar um driver do Oracle Layered File System", // Failed to install an Oracle Layered File System driver
                     "*Cause: An attempt to install an Oracle Layered File System driver\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID,
         new String[] {
                     "falha ao recuperar os nomes dos n\u00f3s de cluster do Oracle Grid Infrastructure", // Failed to retrieve the names of the Oracle Grid Infrastructure cluster nodes
                     "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n         cluster nodes encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID,
         new String[] {
                   "falha ao verificar se \"{0}\" est\u00e1 no Oracle ACFS", // Failed to check if "{0}" is on Oracle ACFS
                   "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_BUG_NUMS_FAILED.ID,
         new String[] {
                   "falha ao obter os n\u00fameros de bugs necess\u00e1rios para o Oracle Database home \"{0}\" em quest\u00e3o", // Failed to get the required bug numbers for the Oracle Database home "{0}" in question
                   "*Cause: An attempt to get the required bug numbers for the specified Oracle\n         Database home encountered a failure.\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID,
         new String[] {
                   "falha ao verificar se o patch \"{0}\" pode ser aplicado no modo incremental", // Failed to check if the patch "{0}" could be applied in rolling mode
                   "*Cause: An attempt to check if the specified patch could be applied in the\n         rolling mode encountered a failure.\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.READ_WRITE_FILE_FAILED.ID,
         new String[] {
                     "falha ao ler ou gravar no arquivo \"{0}\"", // Failed to read from or write to the file "{0}"
                     "*Cause: An attempt to read or write to the specified file encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID,
         new String[] {
                    "falha ao copiar o arquivo \"{0}\" para o n\u00f3 \"{1}\"", // Failed to copy file "{0}" to node "{1}"
                    "*Cause: An attempt to copy the specified file to the given node encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.CREATE_DIR_FAILED.ID,
         new String[] {
                   "falha ao criar o diret\u00f3rio \"{0}\"", // Failed to create directory "{0}"
                   "*Cause: An attempt to create the specified directory encountered a failure.\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DELTA_PATCH_FAILED.ID,
         new String[] {
                     "falha ao obter o delta de patch entre o Oracle home \"{0}\" e \"{1}\"", // Failed to get the patch delta between the Oracle home "{0}" and "{1}"
                     "*Cause: An attempt to get the patch delta between the specified Oracle homes\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID,
         new String[] {
                     "falha ao obter o nome do cluster do Oracle Grid Infrastructure", // Failed to get the Oracle Grid Infrastructure cluster name  
                     "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.DECONFIG_GI_FAILED.ID,
         new String[] {
                    "falha ao desconfigurar o Oracle Grid Infrastructure", // Failed to deconfigure Oracle Grid Infrastructure  
                    "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID,
         new String[] {
                     "falha ao instanciar o arquivo de par\u00e2metros para adi\u00e7\u00e3o de um n\u00f3 a um cluster do Oracle Grid Infrastructure", // Failed to instantiate the parameter file for adding a node to an Oracle Grid Infrastructure cluster
                     "*Cause: An attempt to instantiate the parameter file for addition of a node\n         to an Oracle Grid Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.COPY_GI_FILES_FAILED.ID,
         new String[] {
                     "falha ao copiar os arquivos de configura\u00e7\u00e3o do Grid Infrastructure", // Failed to copy the Grid Infrastructure configuration files
                     "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n         Oracle Grid Infrastructure home move operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID,
         new String[] {
                     "falha durante o upgrade de um home do Oracle Grid Infrastructure", // Failed during the upgrade of an Oracle Grid Infrastructure home 
                     "*Cause: An attempt to execute root scripts during an Oracle Grid\n         Infrastructure home upgrade operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID,
         new String[] {
                    "falha durante a movimenta\u00e7\u00e3o de um home do Oracle Grid Infrastructure", // Failed while moving an Oracle Grid Infrastructure home
                    "*Cause: An attempt to execute root scripts during an Oracle Grid\n         Infrastructure home move operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.START_RHPCLIENT_FAILED.ID,
         new String[] {
                     "falha ao iniciar o Rapid Home Provisioning Client", // Failed to start the Rapid Home Provisioning Client
                     "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.ADD_RHPCLIENT_FAILED.ID,
         new String[] {
                    "falha ao adicionar o Rapid Home Provisioning Client", // Failed to add the Rapid Home Provisioning Client
                    "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.DELETE_NODE_FAILED.ID,
         new String[] {
                    "falha ao excluir o n\u00f3 \"{0}\"", // Failed to delete node "{0}" 
                    "*Cause: An attempt to delete the specified node from an Oracle Grid\n         Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.UNPIN_NODE_FAILED.ID,
         new String[] {
                    "falha ao liberar o n\u00f3 \"{0}\"", // Failed to unpin node "{0}"
                    "*Cause: An attempt to unpin the specified node in an Oracle Grid\n         Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID,
         new String[] {
                    "falha ao executar a ferramenta de configura\u00e7\u00e3o do Oracle Grid Infrastructure", // Failed to execute the Oracle Grid Infrastructure configuration tool
                    "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n         tool encountered a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID,
         new String[] {
                     "falha ao executar os scripts de configura\u00e7\u00e3o do Oracle Grid Infrastructure", // Failed to execute the Oracle Grid Infrastructure configuration scripts
                     "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n         configuration encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_CRS_HOME_FAILED.ID,
         new String[] {
                    "falha ao recuperar a localiza\u00e7\u00e3o do home do Oracle Grid Infrastructure", // Failed to retrieve the location of the Oracle Grid Infrastructure home
                    "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n         home encountered a failure.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DB_STATUS_FAILED.ID,
         new String[] {
                   "falha ao recuperar o status do banco de dados \"{0}\"", // Failed to retrieve the status of database "{0}"     
                   "*Cause: An attempt to retrieve the status of the specified database\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_CONFIG_DB_FAILED.ID,
         new String[] {
                   "falha ao recuperar a configura\u00e7\u00e3o do banco de dados \"{0}\"", // Failed to retrieve the configuration of database "{0}"
                   "*Cause: An attempt to retrieve the configuration of the specified database\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
                   "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID,
         new String[] {
                    "falha ao recuperar o nome do n\u00f3 em que o banco de dados \"{0}\" est\u00e1 sendo executado", // Failed to retrieve the name of the node on which database "{0}" was running on
                    "*Cause: An attempt to retrieve the name of the node on which the specified\n         database was running failed.\n         The accompanying messages provide detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID,
         new String[] {
                      "falha ao recuperar os detalhes do patch do Oracle home \"{0}\" pertencente ao usu\u00e1rio \"{1}\"", // Failed to retrieve the patch details of Oracle home "{0}" which is owned by the user "{1}"
                       "*Cause: An attempt to to retrieve the patch details from the specified\n         Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
                       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID,
         new String[] {
                     "falha ao verificar os n\u00fameros de bugs necess\u00e1rios para o banco de dados \"{0}\"", // Failed to check the required bug numbers for database "{0}"
                     "*Cause: An attempt to check the required bug numbers for the specified\n         database encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID,
         new String[] {
                     "falha ao verificar se o banco de dados \"{0}\" est\u00e1 sendo executado no Oracle home \"{1}\"", // Failed to check if database "{0}" was running from Oracle home "{1}"
                     "*Cause: An attempt to check if the specified database was running from the\n         specified Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID,
         new String[] {
                     "falha ao recuperar os nomes dos bancos de dados em execu\u00e7\u00e3o no Oracle home \"{0}\"", // Failed retrieving the names of the databases running from Oracle home "{0}" 
                     "*Cause: An attempt to retrieve the names of the databases running from the\n         specified Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_ORACLE_HOME_FAILED.ID,
         new String[] {
                      "falha ao recuperar a localiza\u00e7\u00e3o do Oracle home em que o banco de dados \"{0}\" est\u00e1 sendo executado", // Failed to retrieve The location of the oracle home from which database "{0}" was running
                      "*Cause: An attempt to retrieve the location of the Oracle home from which the\n         specified database was running encountered a failure.\n         The accompanying messages provide detailed failure information.",
                      "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DB_TYPE_FAILED.ID,
         new String[] {
                     "falha ao recuperar o tipo do banco de dados \"{0}\"", // Failed to retrieve the type of database "{0}"
                     "*Cause: An attempt to retrieve the type of the specified database encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID,
         new String[] {
                     "falha ao recuperar os nomes dos n\u00f3s em que o banco de dados \"{0}\" est\u00e1 sendo executado", // Failed to retrieve the names of the nodes on which database "{0}" was running
                     "*Cause: An attempt to retrieve the names of the nodes on which the specified\n         database was running encountered a failure.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.STOP_INST_FAILED.ID,
         new String[] {
                     "falha ao interromper a inst\u00e2ncia \"{0}\" do banco de dados \"{1}\" no n\u00f3 \"{2}\"", // Failed to stop instance "{0}" of database "{1}" on node "{2}"
                     "*Cause: An attempt to stop the indicated database instance failed.\n         The accompanying messages provide detailed failure information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described and retry."}},
      {PrGhMsgID.EXTEND_DBHOME_WARN.ID,
         new String[] {
                    "A opera\u00e7\u00e3o para estender o home do Oracle RAC \"{0}\" aos n\u00f3s \"{1}\" foi bem-sucedida com advert\u00eancias.\n{2}", // Successful extending of Oracle RAC home "{0}" to nodes {1} with warnings of:\n{2}
                    "*Cause: While extending the specified Oracle RAC home to the specified\n         nodes, one or more warning conditions occurred. The accompanying\n         messages provide more information.",
                    "*Action: Examine the accompanying warning messages for more information."}},
      {PrGhMsgID.ADD_CAND_SERV_FAILED.ID,
         new String[] {
                     "falha ao adicionar servidores candidatos ao banco de dados Oracle RAC One Node {0}", // Failed to add candidate servers to the Oracle RAC One Node database "{0}"
                     "*Cause: An attempt to add candidate servers to the specified database\n         failed. The accompanying messages provide detailed failure\n         information.",
                     "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.DEL_CAND_SERV_FAILED.ID,
         new String[] {      
                      "falha ao remover servidores candidatos ao banco de dados Oracle RAC One Node {0}", // Failed to delete candidate servers for the Oracle RAC One Node database "{0}"
                      "*Cause: An attempt to remove candidate servers for the specified database\n         failed. The accompanying messages provide detailed failure\n         information.",
                      "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."}},
      {PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID,
         new String[] {
                    "falha ao executar o script ''rootpre.sh'' para executar prepara\u00e7\u00f5es de pr\u00e9-instala\u00e7\u00e3o do sistema operacional nos n\u00f3s \"{0}\"", // Failed to execute rootpre scripts for preinstallation operating system preparations on nodes "{0}"
                    "*Cause: An attempt to perform preinstallation operating system preparations\n         on the indicated nodes failed. The accompanying messages provide\n         detailed failure information.",
                    "*Action: Examine the accompanying error messages, address the issues\n         described and retry."}},
      {PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID,
         new String[] {
            "",
            "*Cause: Message no longer in use.",
            "*Action: Message no longer in use."}},
      {PrGhMsgID.AUTH_PLUGIN_FAILED.ID,
         new String[] {
            "",
            "*Cause: Message no longer in use.",
            "*Action: Message no longer in use."}},
      {PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID,
         new String[] {
                      "O utilit\u00e1rio ORAchk no Oracle home {0} falhou ao executar completamente.", // The ORAchk utility from Oracle home {0} did not run completely
                      "*Cause: An attempt to move a database failed because the ORAchk utility\n         could not check the database status.",
                      "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n         in the current Oracle Grid Infrastructure home and that\n         the destination home is complete and writable by the database\n         owner. Retry the command after fixing the issues."}},
      {PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID,
         new String[] {
                     "O utilit\u00e1rio ORAchk (vers\u00e3o {0}) est\u00e1 obsoleto.", // ORAchk utility (version {0}) is obsolete
                     "*Cause: An attempt to move a database failed because\n         the installed ORAchk utility was obsolete and could not determine the\n         database status.",
                     "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n         utility. Retry the command after fixing the issues."}},
      {PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID,
        new String[] {
                     "O relat\u00f3rio ORAchk {0} no n\u00f3 {1} revelou falhas. A opera\u00e7\u00e3o de movimenta\u00e7\u00e3o do banco de dados n\u00e3o pode ser executada no modo incremental.", // ORAchk report {0} on node {1} returned some failures of database only in non-rolling mode.
                     "*Cause: An attempt to move databases in rolling mode was rejected because\n         some of the databases could only be moved in non-rolling mode.\n         The ORAchk report provides additional details.",
                     "*Action: Retry the command specifying non-rolling mode."}},
      {PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID,
         new String[] {
                  "n\u00e3o foi poss\u00edvel abrir o arquivo ou o diret\u00f3rio.\n{0}", // Failed to open the file or directory.\n{0}
                  "*Cause: An attempt to move a database failed because\n         the indicated file or directory could not be accessed.",
                  "*Action: Ensure that the indicated file or directory exists and is accessible\n         to the database owner."}},
      {PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID,
         new String[] {
                     "n\u00e3o foi poss\u00edvel estabelecer conex\u00e3o com o banco de dados.\n{0}", //  Failed to connect to the database.\n{0}
                     "*Cause: An attempt to move a database failed because it was not possible to\n         connect to the indicated database.",
                     "*Action: Ensure that it is possible to connect to the database\n         and retry the command."}},
      {PrGhMsgID.CREATE_PDB_FAILED.ID,
         new String[] {
                       "Falha na cria\u00e7\u00e3o do banco de dados plug\u00e1vel {0} para o dado banco de dados de cont\u00eainer multitenant {1} especificado.", // Failed to create the pluggable database {0} for the indicated multitenant container database {1}.
                       "*Cause: An attempt to create the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
                       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."}},
      {PrGhMsgID.DBCA_ADDPDB_WARNING.ID,
         new String[] {
                     "A cria\u00e7\u00e3o do banco de dados plug\u00e1vel {0} para o dado banco de dados de cont\u00eainer multitenant {1} especificado foi bem-sucedida com advert\u00eancias.\n{2}.", // Pluggable database {0} was created successfully in the indicated multitenant container database {1} with warnings of:\n{2}.
                      "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n         creation processing, one or more warning conditions occurred.",
                      "*Action: Examine the logs generated by the DBCA for more information."}},
      {PrGhMsgID.DELETE_PDB_FAILED.ID,
         new String[] {
                       "Falha na exclus\u00e3o do banco de dados plug\u00e1vel {0} do dado banco de dados de cont\u00eainer multitenant {1} especificado.", // Failed to delete the pluggable database {0} from the indicated multitenant container database {1}.
                       "*Cause: An attempt to delete the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
                       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."}},
      {PrGhMsgID.DBCA_DELPDB_WARNING.ID,
         new String[] {
                        "A exclus\u00e3o do banco de dados plug\u00e1vel {0} do dado banco de dados de cont\u00eainer multitenant {1} especificado foi bem-sucedida com advert\u00eancias.\n{2}.", // Pluggable database {0} was deleted successfully from the indicated multitenant container database {1} with warnings of:\n{2}.
                        "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n         deletion processing, one or more warning conditions occurred.",
                        "*Action: Examine the logs generated by the DBCA for more information."}},
      {PrGhMsgID.CHANGE_MODE_FAILED.ID,
         new String[] {
                       "Falha na altera\u00e7\u00e3o das permiss\u00f5es do caminho {0}.", // Failed to change the permissions of the path {0}.
                       "*Cause: An attempt to change the permissions of the indicated path failed.\n         The accompanying messages provide detailed failure information.",
                       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."}},

      {PrGhMsgID.DB_PRECHECK_WARNING.ID,
         new String[] {
                    "As verifica\u00e7\u00f5es de pr\u00e9-upgrade no banco de dados {0} no local do Oracle home {1} foram bem-sucedidas com advert\u00eancias.\n{2}", //  Successful pre-upgrade checks on database {0} at {1} Oracle home location with warnings of:\n{2}
                    "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n         indicated database, one or more warning conditions occurred.", 
                    "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n         (preupgrade.jar) for more information."}},
      {PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID,
         new String[] {
                        "Falha nas verifica\u00e7\u00f5es de pr\u00e9-upgrade do banco de dados {0} no local do Oracle home {1}.", // Failed pre-upgrade checks for database {0} at {1} Oracle home location
                        "*Cause: An attempt to perform pre-upgrade checks failed.\n         The accompanying messages provide detailed failure information.", 
                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."}},
      {PrGhMsgID.MOVE_PDB_FAILED.ID,
         new String[] {
                        "Falha na opera\u00e7\u00e3o de transfer\u00eancia de um banco de dados plug\u00e1vel {0} do banco de dados cont\u00eainer multitenant de origem {1} para o banco de dados cont\u00eainer multitenant de destino {2}.\n", // Failed to move a pluggable database {0} from source multitenant container database {1} to destination multitenant container database {2}.\n
                        "*Cause: An attempt to move the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
                        "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."}},
      {PrGhMsgID.DBCA_MOVEPDB_WARNING.ID,
         new String[] {
                        "Opera\u00e7\u00e3o de transfer\u00eancia de um banco de dados plug\u00e1vel {0} do banco de dados cont\u00eainer multitenant de origem {1} para o banco de dados cont\u00eainer multitenant de destino {2} bem-sucedida, com advert\u00eancias.\n{3}", // Successful pluggable database {0} move operation from source multitenant container database {1} to destination multitenant container database {2} with warnings of:\n{3}
                        "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n         move process, one or more warning conditions occurred.",
                        "*Action: Examine the logs generated by the DBCA for more information."}},
      {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID,
         new String[] {
                        "N\u00e3o h\u00e1 suporte para a opera\u00e7\u00e3o de transfer\u00eancia do PDB porque o CDB de origem est\u00e1 no n\u00f3 {0} e o CDB de destino est\u00e1 no n\u00f3 {1}.", // Pluggable database (PDB) move operation is not supported because the source multitenant container database (CDB) is on node {0} and the destination CDB is on node {1}.
                        "*Cause: The pluggable database (PDB) move operation was not supported\n         because the source multitenant container database (CDB) and the\n         destination CDB were on different nodes or the data file of the\n         source CDB location was not shared.",
                        "*Action: Retry the PDB move operation with the source CDB and destination\n         CDB on the same node or the data file of the source CDB\n         location is shared."}},
      {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID,
         new String[] {
                        "N\u00e3o h\u00e1 suporte para a opera\u00e7\u00e3o de transfer\u00eancia do PDB porque o CDB de origem \u00e9 da vers\u00e3o {0} e o CDB de destino \u00e9 da vers\u00e3o {1}.", // Pluggable database (PDB) move operation is not supported because the source multitenant container database (CDB) is version {0} and the destination CDB is version {1}.
                        "*Cause: The pluggable database (PDB) move operation was not supported\n         because the versions of the source multitenant container database\n         (CDB) and the destination CDB were not the same.",
                        "*Action: Retry the PDB move operation with versions of the source CDB\n         and destination CDB that are the same."}},
      {PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID,
         new String[] {
                        "op\u00e7\u00e3o ''-ignoreprereq'' n\u00e3o suportada especificada durante a cria\u00e7\u00e3o do banco de dados {0} na localiza\u00e7\u00e3o do Oracle home {1}", // Invalid ''-ignoreprereq'' option is specified while creating database {0} at the {1} Oracle home location
                        "*Cause: An attempt to add the specified database was rejected because the\n         ''-ignoreprereq'' option was supplied and this option is permitted\n         only when adding a database of release 12.1 or later.",
                        "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."}},
      {PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID,
         new String[] {
                        "O banco de dados {0} de origem especificado n\u00e3o \u00e9 um banco de dados cont\u00eainer multitenant.", // The specified source database {0} is not a multitenant container database.
                        "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified source database using the -sourcecdb\n         option was not a multitenant container database (CDB).",
                        "*Action: Ensure that the source database is a CDB database."}},
      {PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID,
         new String[] {
                        "O banco de dados {0} de destino especificado n\u00e3o \u00e9 um banco de dados cont\u00eainer multitenant.", // The specified destination database {0} is not a multitenant container database.
                        "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified desination database using the -destcdb\n         option was not a multitenant container database (CDB).",
                        "*Action: Ensure that the destination database is a CDB database."}},
      {PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID,
         new String[] {
                           " O banco de dados plug\u00e1vel \"{0}\" especificado na lista de exclus\u00e3o n\u00e3o existe no banco de dados cont\u00eainer multitenant.", // The specified pluggable database "{0}" in the exclude list does not exist on the multitenant container database.
                            "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified PDB using the -excludepdblist option\n         did not exist in the source multitenant container database (CDB).",
                            "*Action: Ensure that all the PDB''s, specified in the exclude list\n         exists in the source CDB."}},
      {PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID,
         new String[] {
            "",
            "*Cause:",
            "*Action:"}},
      {PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID,
         new String[] {
            "valor inv\u00e1lido encontrado {0} para o argumento {1} do plug-in de autentica\u00e7\u00e3o remoto", // Invalid value {0} specified for "{1}" argument of remote authentication plug-in.
            "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n         failed because the specified argument value was invalid.",
            "*Action: Ensure that the specified argument has a valid value with format\n         <key>:<value> and retry the command."}},
      {PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID,
         new String[] {
            // Operation to add read-only database working copy failed because the image version specified is earlier than 18c.
            "falha ao adicionar a c\u00f3pia de trabalho do banco de dados somente para leitura porque a vers\u00e3o da imagem especificada \u00e9 anterior \u00e0 release 18c",
            "*Cause: An attempt to add a read-only database working copy was rejected\n         because the version of the image was earlier than release\n         18c and was not supported.",
            "*Action: Retry the operation by specifying the database image with\n         release 18c or later."}},
      {PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID,
         new String[] {
            // Failed to move the database because the specified source working copy {0} is not a read-only home.
            "falha ao mover o banco de dados porque a c\u00f3pia de trabalho de origem especificada \"{0}\" n\u00e3o \u00e9 um home somente para leitura",
            "*Cause: An attempt to move the database from a source working copy to a\n         patched working copy failed because the source working copy\n         specified by the option -sourcewc was not a read-only home\n         while the patched working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only source working copy\n         for the option -sourcewc."}},
      {PrGhMsgID.DST_HOME_NOT_ROOHOME.ID,
         new String[] {
            // Failed to move the database because the specified patched working copy {0} is not a read-only home.
            "falha ao mover o banco de dados porque a c\u00f3pia de trabalho com patch aplicado especificada \"{0}\" n\u00e3o \u00e9 um home somente para leitura",
            "*Cause: An attempt to move the database from a source working copy to a\n         patched working copy failed because the patched working copy\n         specified by the option -patchedwc was not a read-only home while\n         the source working copy was a read-only home.",
            "*Action: Retry the operation by specifying a read-only patched working copy\n         for the option -patchedwc."}},
      {PrGhMsgID.DUMMY.name(), //Dummy message
         new String[] {
              "Mensagem fict\u00edcia", // Dummy message 
              "Causa", // Cause
              "A\u00e7\u00e3o"}}// Action 
   };
}
