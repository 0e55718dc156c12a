/*
 * Supplies the Italian message texts for the grid home provisioning messages as a
 * ListResourceBundle. Each row of the static contents table pairs a key, taken from a PrGhMsgID
 * constant, with a three-element String array. That array holds the Italian message text, then an
 * English "*Cause:" line, then an English "*Action:" line. ResourceBundle calls getContents,
 * builds a lookup map from the table, and then answers getObject or getStringArray for those keys.
 * Keys that are not listed here are looked up in the parent bundles that ResourceBundle.getBundle
 * links for the locale.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/**
  PrGhMsg_it.java
  This is a resource bundle implementation for Italian language
 */

public class PrGhMsg_it extends ListResourceBundle {

  /**
   * ListResourceBundle calls this when it first needs its lookup map, on the first handleGetObject
   * or key enumeration, and caches the result. It copies every row into that map. A null key or
   * value in any row makes that load throw NullPointerException, so each row needs a non-null
   * String key and a non-null array. The method returns the static table as it is, so every call
   * hands back the same array instance.
   */
  public Object[][] getContents() {
    // The returned rows are only read by the superclass while it builds the map. Changing an
    // entry's wording therefore means editing the array literal below; it does not mean overriding
    // this method. Because the superclass caches the map, changes to the array after the first
    // lookup are not seen by that bundle instance.
    return contents;
  }

  /**
   * The table is built once, when the class is initialised. Element 0 of each value array is the
   * user-facing Italian text. Placeholders such as {0}, {1} and {2} are positional arguments that
   * the caller supplies. For example, STARTING_DB_CREATION with the argument "node1" gives "Avvio
   * della creazione del database sul nodo node1 in corso...". If the text is formatted with
   * java.text.MessageFormat, a doubled apostrophe prints as one, so "l''utente {0}" with "oracle"
   * becomes "l'utente oracle". A single apostrophe instead opens a quoted span, in which the
   * following placeholders are not replaced. Elements 1 and 2 stay in English. Their embedded "\n"
   * plus leading spaces wrap the cause and action text onto indented lines. The final row is keyed
   * by DUMMY.name() rather than by an ID field.
   */
  private static final Object[][] contents = {
    {PrGhMsgID.DONE.ID, new String[]
      {
       "Operazione completata.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_DB_CREATION.ID, new String[]
      {
       "Avvio della creazione del database sul nodo {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_CLONE_OP.ID, new String[]
      {
       "Avvio dell'operazione di duplicazione in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_DB_DEL.ID, new String[]
      {
       "Avvio dell'eliminazione del database in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CHANGING_GROUP.ID, new String[]
      {
       "Modifica del gruppo in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.COPYING_HOME.ID, new String[]
      {
       "Copia del contenuto della home in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CHANGING_OWNER.ID, new String[]
      {
       "Modifica della proprietà della home per l''utente {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CHANGING_OWNER_GROUP.ID, new String[]
      {
       "Modifica della proprietà della home per l''utente {0} e il gruppo {1} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.GRIDHOME_DONE.ID, new String[]
      {
       "Operazione completata.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_ROOTSCRIPT.ID, new String[]
      {
       "Esecuzione dello script root sui nodi {0}.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_ROOTSCRIPT.ID, new String[]
      {
       "Esecuzione dello script root sui nodi {0} riuscita.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_CLONE_OP.ID, new String[]
      {
       "Esecuzione dell'operazione di copia riuscita.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_DETACH_HOME.ID, new String[]
      {
       "Esecuzione dell'operazione di scollegamento della home in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_DETACH_HOME.ID, new String[]
      {
       "Esecuzione dell'operazione di scollegamento della home riuscito.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_ATTACH_HOME.ID, new String[]
      {
       "Esecuzione dell'operazione di collegamento della home in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_ATTACH_HOME.ID, new String[]
      {
       "Esecuzione dell'operazione di collegamento della home riuscita.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_CONFIGSH.ID, new String[]
      {
       "Esecuzione dello script di configurazione sui nodi {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_CONFIGSH.ID, new String[]
      {
       "Esecuzione dello script di configurazione sui nodi {0} riuscita",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_CONFIGTOOLCMDS.ID, new String[]
      {
       "Esecuzione dello script di postconfigurazione sui nodi {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_CONFIGTOOLCMDS.ID, new String[]
      {
       "Esecuzione dello script di postconfigurazione sui nodi {0} riuscita.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_ADDGHC.ID, new String[]
      {
       "Esecuzione dell''operazione di aggiunta del client Rapid Home Provisioning sul nodo {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_STARTGHC.ID, new String[]
      {
       "Esecuzione dell''operazione di avvio del client Rapid Home Provisioning sul nodo {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_DB_UPGRADE.ID, new String[]
      {
       "Avvio dell''aggiornamento del database sul nodo {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.UPDATING_INVENTORY.ID, new String[]
      {
       "Aggiornamento dell''inventario nei nodi: {0}.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.UPDATED_INVENTORY.ID, new String[]
      {
       "Inventario aggiornato nei nodi: {0}.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.INVENTORY_LOCATION.ID, new String[]
      {
       "Verrà utilizzato il file di inventario {0} per eseguire la duplicazione...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.DELETING_INST.ID, new String[]
      {
       "eliminazione dell''istanza \"{0}\" in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.ADDING_INST.ID, new String[]
      {
       "aggiunta dell''istanza a \"{0}\" in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_USERACTION.ID, new String[]
      {
       "Esecuzione dell''azione utente {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.DONE_EXECUTING_USERACTION.ID, new String[]
      {
       "Esecuzione dell''azione utente {0} terminata...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_USERACTION_NODES.ID, new String[]
      {
       "Esecuzione dell''azione utente {0} nei nodi \"{1}\" in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_USERACTION_DB.ID, new String[]
      {
       "Esecuzione dell''azione utente {0} per il database {1} nei nodi \"{2}\" in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.DELETING_CAND_SERV.ID, new String[]
      {
       "rimozione dei server \"{0}\" come server candidati in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.ADDING_CAND_SERV.ID, new String[]
      {
       "aggiunta dei server \"{0}\" come server candidati in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTING_ROOTPRESCRIPT.ID, new String[]
      {
       "esecuzione dello script rootpre nei nodi {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.EXECUTED_ROOTPRESCRIPT.ID, new String[]
      {
       "Esecuzione dello script rootpre nei nodi {0} riuscita.",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_ADD_PDB_OPERATION.ID, new String[]
      {
       "Avvio dell''aggiunta del database collegabile nel nodo {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_PDB_DEL.ID, new String[]
      {
       "Avvio dell'eliminazione del database collegabile in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_DB_PREUPGRADE_CHECK.ID, new String[]
      {
       "Esecuzione dei controlli precedenti all''aggiornamento sul database {0} in corso...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_MOVE_PDB_OPERATION.ID, new String[]
      {
       "Avvio in corso dell''operazione di spostamento per il database collegabile {0} nel nodo {1}...",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_SUCCESS.ID, new String[]
      {
       "Esecuzione dello script di postconfigurazione riuscita sui nodi {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_WARNING.ID, new String[]
      {
       "Esecuzione dello script di postconfigurazione sui nodi {0} riuscita con avvertenze.\n{1}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.CONFIGTOOLCMDS_EXEC_ERR.ID, new String[]
      {
       "Esecuzione dello script di postconfigurazione non riuscita sui nodi {0}",
       "*Cause: Status message.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.DBUA_ARGS_SPECIFIED.ID, new String[]
      {
       "Gli argomenti DBUA aggiuntivi specificati dall''utente sono {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.STARTING_DB_CREATION_USE_DEFAULT_SID.ID, new String[]
      {
       "Impostazione dell''argomento -sid di creazione del database DBCA su {0}",
       "*Cause: Status message",
       "*Action: Not an error"
      }
    },
    {PrGhMsgID.INVALID_HOME_TYPE.ID, new String[]
      {
       "Tipo di Oracle home {0} non valido",
       "*Cause: An unrecognized Oracle home type was specified.",
       "*Action: Ensure that a valid Oracle home type is entered. Supported home types are ORACLEDB and SOFTWARE."
      }
    },
    {PrGhMsgID.GET_LOCAL_NODE_FAILED.ID, new String[]
      {
       "Recupero del nome del nodo locale non riuscito",
       "*Cause: An attempt to retrieve local host name failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.FILE_TRANSFER_FAILED.ID, new String[]
      {
       "Copia dei file da {0} in {1} non riuscita",
       "*Cause: An attempt to copy the files failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.PROVISION_HOME_FAILED.ID, new String[]
      {
       "Provisioning della Oracle home nella posizione {0} non riuscito",
       "*Cause: One or more steps in provisioning the Oracle home failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.INST_RELINK_FILES_FAILED.ID, new String[]
      {
       "Operazione di duplicazione per la Oracle home nella posizione {0} non riuscita",
       "*Cause: An attempt to clone an Oracle Database home directory created from a Rapid Home Provisioning image failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.CREATE_DB_FAILED.ID, new String[]
      {
       "Creazione del database {0} nella posizione della Oracle home {1} non riuscita",
       "*Cause: An attempt to create database failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.CHANGE_OWNER_FAILED.ID, new String[]
      {
       "Modifica della proprietà per la home software nella posizione {0} non riuscita.",
       "*Cause: An attempt to change the ownership of software home failed.",
       "*Action: Take one of the following actions:\n         1) Examine the accompanying error messages.\n         -or-\n         2) Make sure that any required Operating System patches are installed.\n         To identify required patches, run ''cluvfy comp sys -p crs'' command."
      }
    },
    {PrGhMsgID.CHANGE_GROUP_FAILED.ID, new String[]
      {
       "Modifica della proprietà del gruppo per la home software nella posizione {0} non riuscita",
       "*Cause: An attempt to change the group of software home failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.DELETE_DB_FAILED.ID, new String[]
      {
       "Eliminazione del database {0} nella posizione Oracle home {1} non riuscita",
       "*Cause: An attempt to delete the database failed.",
       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command"
      }
    },
    {PrGhMsgID.DETACH_HOME_FAILED.ID, new String[]
      {
       "Eliminazione della posizione Oracle home {0} dall''inventario non riuscita",
       "*Cause: An attempt to detach the Oracle home failed",
       "*Action:Correct the problem indicated by the accompanying messages and retry the failed command"
      }
    },
    {PrGhMsgID.REMOVE_HOME_FAILED.ID, new String[]
      {
       "Rimozione di Oracle home {0} non riuscita",
       "*Cause: An attempt to remove the Oracle home failed",
       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."
      }
    },
    {PrGhMsgID.MOVE_DB_FAILED.ID, new String[]
      {
       "Spostamento del database {0} nella posizione Oracle home {1} non riuscita",
       "*Cause: An attempt to move the database to the new Oracle home failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.EXEC_SQL_FAILED.ID, new String[]
      {
       "Esecuzione non riuscita di sqlpatch per il database {0} dalla Oracle home {1} sul nodo {2}",
       "*Cause: An attempt to execute sqlpatch on the database failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.EXEC_SQL_NOTSUPPORTED.ID, new String[]
      {
       "La copia di lavoro di destinazione su {0} nel cluster {1} dispone delle patch Oracle installate seguenti: {2}. Eseguire gli script SQL post-patch per questi database: {3}.",
       "*Cause: The post-patch SQL scripts were not executed because auto execution of the SQL script was not supported for this database version. Auto execution of the SQL script is not supported for Oracle Database versions prior to 12c.",
       "*Action: Execute the ''postinstall.sql'' script for these patches if they are located under the SQL patch directory in the Oracle home. Also refer to the patch documentation for these patches and perform any applicable post-patch steps manually."
      }
    },
    {PrGhMsgID.NO_ACTIVE_NODES.ID, new String[]
      {
       "Creazione del database {0} nella posizione Oracle home {1} non riuscita poiché i nodi {2} specificati con l''opzione \"-nodes\" non sono attivi",
       "*Cause: An attempt to create a database was rejected because the nodes specified in the \"-nodes\" option were not active.",
       "*Action: Specify nodes in the \"-nodes\" option that are active."
      }
    },
    {PrGhMsgID.DB_NOT_EXISTS.ID, new String[]
      {
       "Il database {0} non esiste",
       "*Cause: An attempt to operate on a database failed because the specified database did not exist.",
       "*Action: Specify a database name of a database that exists within the working copy."
      }
    },
    {PrGhMsgID.DBCA_WARNING.ID, new String[]
      {
       "Creazione del database {0} nella posizione Oracle home {1} riuscita con avvertenze.\n{2}",
       "*Cause: During DBCA database creation processing, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the Database Configuration Assistant (DBCA) for more information."
      }
    },
    {PrGhMsgID.FAILED_GET_PATH_PLATFORM.ID, new String[]
      {
       "recupero delle informazioni sulla piattaforma non riuscito dal percorso della Oracle home \"{0}\" specificato",
       "*Cause: An error occurred while attempting to retrieve the platform information.",
       "*Action: Examine the accompanying errors for more information."
      }
    },
    {PrGhMsgID.NO_PATCHES_APPLIED.ID, new String[]
      {
       "Creazione del database \"{0}\" nella posizione Oracle home \"{1}\" non riuscita poiché non sono state applicate le patch per gli errori {2}.",
       "*Cause: An attempt to create a database was rejected because the required patches were not applied to the Oracle home.",
       "*Action: Apply the required patches and retry the command."
      }
    },
    {PrGhMsgID.REMOVE_HOMEDIR_FAILED.ID, new String[]
      {
       "Rimozione della directory della copia di lavoro {0} non riuscita.",
       "*Cause: An attempt to remove the working copy directory failed.",
       "*Action: Correct the problem indicated by the accompanying error messages and retry the command."
      }
    },
    {PrGhMsgID.UPGRADE_DB_FAILED.ID, new String[]
      {
       "Aggiornamento del database {0} nella posizione Oracle home {1} non riuscita.",
       "*Cause: An attempt to upgrade a database failed.",
       "*Action: Examine the accompanying error messages."
      }
    },
    {PrGhMsgID.DBUA_WARNING.ID, new String[]
      {
       "Aggiornamento del database {0} nella posizione Oracle home {1} riuscita con avvertenze.\n{2}",
       "*Cause: During DBUA database upgrade processing, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the Database Upgrade Assistant (DBUA) for more information."
      }
    },
    {PrGhMsgID.GET_PATCH_DETAILS_FAILED.ID, new String[]
      {
       "recupero dei dettagli della patch dal nodo \"{0}\" nella posizione Oracle home \"{1}\" di proprietà dell''utente \"{2}\" non riuscito",
       "*Cause: An attempt to query working copy information failed because the patch details could not be retrieved from the indicated node, possibly because the Oracle home did not exist.",
       "*Action: Ensure that the Oracle home exists. Examine the accompanying error messages for more information, address reported issues, and retry."
      }
    },
    {PrGhMsgID.INVALID_IMAGE_TYPE.ID, new String[]
      {
       "tipo di immagine {0} non valido",
       "*Cause: An unrecognized image type was specified.",
       "*Action: Ensure that a valid image type is entered. Supported image types can be found by using the\n         ''rhpctl query imagetype'' command."
      }
    },
    {PrGhMsgID.UA_EXEC_FAIL.ID, new String[]
      {
       "L''operazione non è riuscita poiché l''esecuzione dell''azione utente \"{0}\" non è riuscita.",
       "*Cause: The operation failed because the indicated user action configured for the image did not execute successfully.",
       "*Action: Specify a different image or modify the user action to set the force flag and retry the command."
      }
    },
    {PrGhMsgID.ATTACH_HOME_FAILED.ID, new String[]
      {
       "collegamento della Oracle home {0} nei nodi \"{1}\" non riuscito",
       "*Cause: An attempt to attach the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address issues described and retry."
      }
    },
    {PrGhMsgID.UPD_NODELIST_FAILED.ID, new String[]
      {
       "aggiornamento della lista dei nodi per la Oracle home {0} nell''inventario non riuscito",
       "*Cause: An attempt to run \"runInstaller -updateNodeList\" for the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address issues described and retry."
      }
    },
    {PrGhMsgID.STOP_LSNR_FAILED.ID, new String[]
      {
       "arresto dei listener nella Oracle home {0} non riuscito",
       "*Cause: An attempt to stop listeners in the indicated Oracle home failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address issues described and retry."
      }
    },
    {PrGhMsgID.EXTEND_DBHOME_FAILED.ID, new String[]
      {
       "esecuzione non riuscita dello script \"addnode.sh\" per estendere la home Oracle RAC {0} ai nodi \"{1}\"",
       "*Cause: An attempt to extend the indicated Oracle RAC home to the indicated nodes failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address issues described and retry."
      }
    },
    {PrGhMsgID.FAILED_TO_GET_EXCLUDE_FILE.ID, new String[]
      {
       "Si è verificato un errore di I/O durante la creazione del file di esclusione dell'Installer.",
       "*Cause: An unexpected I/O error occurred. As a result, the appropriate exclude file could not be created.",
       "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry."
      }
    },
    {PrGhMsgID.OPT_PREREQ_FAIL.ID, new String[]
      {
       "Gli ambienti nei nodi ''{0}'' non soddisfano alcuni dei controlli dei prerequisiti.\n{1}",
       "*Cause: An attempt to add the specified working copy was rejected because\n         the target environment did not meet some of the prerequisites.\n         The accompanying messages provide detailed information about the\n         prerequisites that were not met.",
       "*Action: Resolve the issues described in the accompanying messages, and then\n         retry the provisioning operation."
      }
    },
    {PrGhMsgID.INVALID_GROUP_VER.ID, new String[]
      {
       "La parola chiave di gruppo \"{0}\" specificata nell''opzione ''-groups'' del comando ''add workingcopy'' non è valida per il tipo e la versione correnti dell''immagine.",
       "*Cause: A group keyword was specified in the ''-groups'' option in the ''add workingcopy'' command which was not valid based on the type and version of the image.",
       "*Action: Reissue the command with valid group keywords for this image type and version.\n         Valid group keywords for Grid Infrastructure Provisioning:\n         Versions 11.2,12.1,12.2: OSDBA,OSOPER,OSASM\n         Valid group keywords for Database Provisioning:\n         Version 11.2: OSDBA,OSOPER\n         Version 12.1: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM\n         Version 12.2: OSDBA,OSOPER,OSBACKUP,OSDG,OSKM,OSRAC"
      }
    },
    {PrGhMsgID.GET_OWNERID_FAILED.ID, new String[]
      {
       "recupero dell''ID dell''utente {0} del sistema operativo non riuscito",
       "*Cause: An attempt to get the user ID for an operating system user name failed during the ''add workingcopy'' operation.",
       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."
      }
    },
    {PrGhMsgID.GET_PGRPID_FAILED.ID, new String[]
      {
       "recupero dell''ID gruppo primario dell''utente {0} del sistema operativo non riuscito",
       "*Cause: An attempt to get the primary group ID for an operating system user name failed during the ''add workingcopy'' operation.",
       "*Action: Correct the problem indicated by the accompanying messages and retry the failed command."
      }
    },
    {PrGhMsgID.NO_INVENTORY_LOC.ID, new String[]
      {
       "opzione obbligatoria '-inventory' mancante",
       "*Cause: An attempt to create a working copy was rejected because the oraInst.loc file was not found in the default location and the '-inventory' option was not specified.",
       "*Action: Specify the inventory location using the '-inventory' option."
      }
    },
    {PrGhMsgID.DEINSTALL_TOOL_FAIL.ID, new String[]
      {
       "esecuzione dello strumento di disinstallazione non riuscita con errore:\n{0}",
       "*Cause: An attempt to run the deinstallation tool failed during the cleanup of Oracle Grid Infrastructure. The accompanying messages provide detailed failure information. The ''delete workingcopy'' operation completed, but additional action might be needed to complete the cleanup.",
       "*Action: Examine the accompanying error messages and address the issues as described to complete the Oracle Grid Infrastructure cleanup."
      }
    },
    {PrGhMsgID.CONFIG_TOOL_FAIL.ID, new String[]
      {
       "Esecuzione dello strumento di configurazione di Oracle Grid Infrastructure non riuscita con errore ''{0}'' poiché uno o più controlli obbligatori non sono riusciti",
       "*Cause: An attempt to add the specified working copy failed because one or more mandatory checks failed in the target environment .",
       "*Action: Examine the accompanying messages and retry the command after resolving the reported failures."
      }
    },
    {PrGhMsgID.ADDNODE_DATABASE_FAILED.ID, new String[]
      {
       "aggiunta dell''istanza del database {0} nel nodo {1} non riuscita",
       "*Cause: An attempt to add an instance to the indicated database on the indicated node failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues described and retry."
      }
    },
    {PrGhMsgID.FAILED_TO_COPY_EXCLUDE_FILE.ID, new String[]
      {
       "Si è verificato un errore durante la copia del file di esclusione dell'Installer.",
       "*Cause: The remote copy operation failed. As a result, the installer exclude file could not be copied to the node on which the 'import image' command was issued.",
       "*Action: Examine the accompanying error messages for more information, address the reported issues, and retry the operation."
      }
    },
    {PrGhMsgID.DBCA_DEL_WARNING.ID, new String[]
      {
       "Eliminazione del database {0} nella posizione Oracle home {1} riuscita con avvertenze.\n{2}",
       "*Cause: During DBCA database deletion processing, one or more warning conditions occurred.",
       "*Action: Examine the accompanying warning messages for more information."
      }
    },
    {PrGhMsgID.NO_PATCHES_APPLIED_UPG_GI.ID, new String[]
      {
       "Aggiornamento della home di Oracle Grid Infrastructure non riuscito poiché le patch per i bug {0} non sono state applicate.",
       "*Cause: An attempt to upgrade the Oracle Grid Infrastructure home was rejected because the required patches were not applied to the Oracle home.",
       "*Action: Apply the required patches and retry the command."
      }
    },
    {PrGhMsgID.DELETENODE_DATABASE_FAILED.ID, new String[]
      {
       "rimozione dell''istanza del database \"{0}\" sul nodo \"{1}\" non riuscita",
       "*Cause: An attempt to delete an instance of the specified database that is running on the specified node failed. The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues described and retry."
      }
    },
    {PrGhMsgID.REMOVE_LPM_FAILED.ID, new String[]
      {
       "rimozione di un driver di file system OLFS (Oracle Layered File System) non riuscita",
       "*Cause: An attempt to remove an Oracle Layered File System driver encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.SETUP_LPM_FAILED.ID, new String[]
      {
       "installazione di un driver di file system OLFS (Oracle Layered File System) non riuscita",
       "*Cause: An attempt to install an Oracle Layered File System driver\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_CLUSTER_NODES_FAILED.ID, new String[]
      {
       "recupero dei nomi dei nodi cluster Oracle Grid Infrastructure non riuscito",
       "*Cause: An attempt to retrieve the names of the Oracle Grid Infrastructure\n         cluster nodes encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.HOME_ON_ACFS_CHECK_FAILED.ID, new String[]
      {
       "errore durante il controllo per determinare se \"{0}\" è un file system Oracle ACFS",
       "*Cause: An attempt to check if the specified Oracle home path was on Oracle\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_BUG_NUMS_FAILED.ID, new String[]
      {
       "errore durante il recupero dei numeri di bug richiesti per la home di database Oracle \"{0}\" specificata",
       "*Cause: An attempt to get the required bug numbers for the specified Oracle\n         Database home encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.ROLLING_PATCH_CHECK_FAILED.ID, new String[]
      {
       "errore durante il controllo per determinare se la patch \"{0}\" può essere applicata con la modalità in sequenza",
       "*Cause: An attempt to check if the specified patch could be applied in the\n         rolling mode encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.READ_WRITE_FILE_FAILED.ID, new String[]
      {
       "lettura o scrittura nel file \"{0}\" non riuscita",
       "*Cause: An attempt to read or write to the specified file encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.COPY_FILE_TO_NODE_FAILED.ID, new String[]
      {
       "copia del file \"{0}\" nel nodo \"{1}\" non riuscita",
       "*Cause: An attempt to copy the specified file to the given node encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.CREATE_DIR_FAILED.ID, new String[]
      {
       "creazione della directory \"{0}\" non riuscita",
       "*Cause: An attempt to create the specified directory encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DELTA_PATCH_FAILED.ID, new String[]
      {
       "errore durante il recupero del delta patch tra la Oracle home \"{0}\" e \"{1}\"",
       "*Cause: An attempt to get the patch delta between the specified Oracle homes\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_CLUSTER_NAME_FAILED.ID, new String[]
      {
       "errore durante il recupero del nome del cluster Oracle Grid Infrastructure",
       "*Cause: An attempt to get the Oracle Grid Infrastructure cluster name\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.DECONFIG_GI_FAILED.ID, new String[]
      {
       "errore durante l'annullamento della configurazione di Oracle Grid Infrastructure",
       "*Cause: An attempt to deconfigure the Oracle Grid Infrastructure encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.INSTANTIATE_ADDNODE_PARAM_FAILED.ID, new String[]
      {
       "errore durante la creazione di un'istanza del file dei parametri per l'aggiunta di un nodo a un cluster Oracle Grid Infrastructure",
       "*Cause: An attempt to instantiate the parameter file for addition of a node\n         to an Oracle Grid Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.COPY_GI_FILES_FAILED.ID, new String[]
      {
       "errore durante la copia dei file di configurazione Grid Infrastructure",
       "*Cause: An attempt to copy Grid Infrastructure configuration files during an\n         Oracle Grid Infrastructure home move operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.UPGRADE_GI_SCRIPT_FAILED.ID, new String[]
      {
       "errore durante l'aggiornamento di una home Oracle Grid Infrastructure",
       "*Cause: An attempt to execute root scripts during an Oracle Grid\n         Infrastructure home upgrade operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.PATCH_GI_SCRIPT_FAILED.ID, new String[]
      {
       "errore durante lo spostamento di una home Oracle Grid Infrastructure",
       "*Cause: An attempt to execute root scripts during an Oracle Grid\n         Infrastructure home move operation encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.START_RHPCLIENT_FAILED.ID, new String[]
      {
       "avvio del client Rapid Home Provisioning non riuscito",
       "*Cause: An attempt to start the Rapid Home Provisioning Client encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.ADD_RHPCLIENT_FAILED.ID, new String[]
      {
       "aggiunta del client Rapid Home Provisioning non riuscita",
       "*Cause: An attempt to add the Rapid Home Provisioning Client encountered a\n         failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.DELETE_NODE_FAILED.ID, new String[]
      {
       "errore durante l''eliminazione del nodo \"{0}\"",
       "*Cause: An attempt to delete the specified node from an Oracle Grid\n         Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.UNPIN_NODE_FAILED.ID, new String[]
      {
       "sblocco del nodo \"{0}\" non riuscito",
       "*Cause: An attempt to unpin the specified node in an Oracle Grid\n         Infrastructure cluster encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.CONFIG_GI_TOOL_FAILED.ID, new String[]
      {
       "errore durante l'esecuzione dello strumento di configurazione di Oracle Grid Infrastructure",
       "*Cause: An attempt to execute the Oracle Grid Infrastructure configuration\n         tool encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GI_ROOT_SCRIPTS_FAILED.ID, new String[]
      {
       "errore durante la configurazione degli script per la configurazione di Oracle Grid Infrastructure",
       "*Cause: An attempt to execute scripts for Oracle Grid Infrastructure\n         configuration encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_CRS_HOME_FAILED.ID, new String[]
      {
       "recupero della posizione della home di Oracle Grid Infrastructure non riuscito",
       "*Cause: An attempt to retrieve the location of the Oracle Grid Infrastructure\n         home encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DB_STATUS_FAILED.ID, new String[]
      {
       "recupero dello stato del database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the status of the specified database\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_CONFIG_DB_FAILED.ID, new String[]
      {
       "recupero della configurazione del database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the configuration of the specified database\n         encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DB_STOP_NODE_FAILED.ID, new String[]
      {
       "recupero del nome del nodo in cui è in esecuzione il database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the name of the node on which the specified\n         database was running failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_PATCH_DETAILS_HOME_FAILED.ID, new String[]
      {
       "recupero dei dettagli patch dalla Oracle home \"{0}\" di proprietà dell''utente \"{1}\" non riuscito",
       "*Cause: An attempt to to retrieve the patch details from the specified\n         Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.CHECK_PREREQ_BUGS_FAILED.ID, new String[]
      {
       "errore durante il controllo dei numeri di bug richiesti per il database \"{0}\"",
       "*Cause: An attempt to check the required bug numbers for the specified\n         database encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.CHECK_DB_DBHOME_FAILED.ID, new String[]
      {
       "errore durante il controllo per determinare se il database \"{0}\" viene eseguito dalla Oracle home \"{1}\"",
       "*Cause: An attempt to check if the specified database was running from the\n         specified Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DB_RUN_NODES_DBHOME_FAILED.ID, new String[]
      {
       "recupero dei nomi dei database in esecuzione dalla Oracle home \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the names of the databases running from the\n         specified Oracle home encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_ORACLE_HOME_FAILED.ID, new String[]
      {
       "recupero della posizione della Oracle home da cui viene eseguito il database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the location of the Oracle home from which the\n         specified database was running encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DB_TYPE_FAILED.ID, new String[]
      {
       "recupero del tipo di database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the type of the specified database encountered\n         a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.GET_DB_RUN_DBHOME_FAILED.ID, new String[]
      {
       "recupero dei nomi dei nodi in cui è in esecuzione il database \"{0}\" non riuscito",
       "*Cause: An attempt to retrieve the names of the nodes on which the specified\n         database was running encountered a failure.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.STOP_INST_FAILED.ID, new String[]
      {
       "arresto dell''istanza \"{0}\" del database \"{1}\" nel nodo \"{2}\" non riuscito",
       "*Cause: An attempt to stop the indicated database instance failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described and retry."
      }
    },
    {PrGhMsgID.EXTEND_DBHOME_WARN.ID, new String[]
      {
       "Operazione di estensione della home Oracle RAC \"{0}\" ai nodi \"{1}\" riuscita con avvertenze.\n{2}",
       "*Cause: While extending the specified Oracle RAC home to the specified\n         nodes, one or more warning conditions occurred. The accompanying\n         messages provide more information.",
       "*Action: Examine the accompanying warning messages for more information."
      }
    },
    {PrGhMsgID.ADD_CAND_SERV_FAILED.ID, new String[]
      {
       "aggiunta dei server candidati al database Oracle RAC One Node {0} non riuscita",
       "*Cause: An attempt to add candidate servers to the specified database\n         failed. The accompanying messages provide detailed failure\n         information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.DEL_CAND_SERV_FAILED.ID, new String[]
      {
       "rimozione dei server candidati per il database Oracle RAC One Node {0} non riuscita",
       "*Cause: An attempt to remove candidate servers for the specified database\n         failed. The accompanying messages provide detailed failure\n         information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described, and retry the operation."
      }
    },
    {PrGhMsgID.ROOTPRE_EXECUTION_FAILED.ID, new String[]
      {
       "esecuzione non riuscita dello script ''rootpre.sh'' per la preparazione del sistema operativo prima dell''installazione nei nodi \"{0}\"",
       "*Cause: An attempt to perform preinstallation operating system preparations\n         on the indicated nodes failed. The accompanying messages provide\n         detailed failure information.",
       "*Action: Examine the accompanying error messages, address the issues\n         described and retry."
      }
    },
    {PrGhMsgID.AUTH_PLUGIN_CLASS_INST_FAILED.ID, new String[]
      {
       "",
       "*Cause: Message no longer in use.",
       "*Action: Message no longer in use."
      }
    },
    {PrGhMsgID.AUTH_PLUGIN_FAILED.ID, new String[]
      {
       "",
       "*Cause: Message no longer in use.",
       "*Action: Message no longer in use."
      }
    },
    {PrGhMsgID.RHPMOVEDB_FAILED_ORACHK.ID, new String[]
      {
       "Esecuzione della utility ORAchk nella Oracle home {0} non riuscita completamente.",
       "*Cause: An attempt to move a database failed because the ORAchk utility\n         could not check the database status.",
       "*Action: Ensure that the file orachk.zip exists in the srvm/admin directory\n         in the current Oracle Grid Infrastructure home and that\n         the destination home is complete and writable by the database\n         owner. Retry the command after fixing the issues."
      }
    },
    {PrGhMsgID.RHPMOVEDB_FAILED_VERSION.ID, new String[]
      {
       "La utility ORAchk (versione {0}) è obsoleta.",
       "*Cause: An attempt to move a database failed because\n         the installed ORAchk utility was obsolete and could not determine the\n         database status.",
       "*Action: Refer to My Oracle Support Notes and Obtain the latest ORAchk\n         utility. Retry the command after fixing the issues."
      }
    },
    {PrGhMsgID.RHPMOVEDB_FAILED_NONROLLING.ID, new String[]
      {
       "Il report ORAchk {0} sul nodo {1} ha rilevato la presenza di errori. Impossibile eseguire l''operazione di spostamento del database in modalità in sequenza.",
       "*Cause: An attempt to move databases in rolling mode was rejected because\n         some of the databases could only be moved in non-rolling mode.\n         The ORAchk report provides additional details.",
       "*Action: Retry the command specifying non-rolling mode."
      }
    },
    {PrGhMsgID.RHPMOVEDB_FILE_FAIL.ID, new String[]
      {
       "impossibile aprire il file o la directory.\n{0}",
       "*Cause: An attempt to move a database failed because\n         the indicated file or directory could not be accessed.",
       "*Action: Ensure that the indicated file or directory exists and is accessible\n         to the database owner."
      }
    },
    {PrGhMsgID.RHPMOVEDB_CONNECTDB_FAIL.ID, new String[]
      {
       "impossibile connettersi al database.\n{0}",
       "*Cause: An attempt to move a database failed because it was not possible to\n         connect to the indicated database.",
       "*Action: Ensure that it is possible to connect to the database\n         and retry the command."
      }
    },
    {PrGhMsgID.CREATE_PDB_FAILED.ID, new String[]
      {
       "Creazione del database collegabile {0} per il database contenitore multi-tenant {1} specificato non riuscita.",
       "*Cause: An attempt to create the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."
      }
    },
    {PrGhMsgID.DBCA_ADDPDB_WARNING.ID, new String[]
      {
       "Creazione del database collegabile {0} per il database contenitore multi-tenant {1} specificato riuscita con avvertenze.\n{2}",
       "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n         creation processing, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {PrGhMsgID.DELETE_PDB_FAILED.ID, new String[]
      {
       "Eliminazione del database collegabile {0} dal database contenitore multi-tenant {1} specificato non riuscita.",
       "*Cause: An attempt to delete the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."
      }
    },
    {PrGhMsgID.DBCA_DELPDB_WARNING.ID, new String[]
      {
       "Eliminazione del database collegabile {0} dal database contenitore multi-tenant {1} specificato riuscita con avvertenze.\n{2}",
       "*Cause: During Database Configuration Assistant (DBCA) pluggable database\n         deletion processing, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {PrGhMsgID.CHANGE_MODE_FAILED.ID, new String[]
      {
       "Modifica delle autorizzazioni del percorso {0} non riuscita.",
       "*Cause: An attempt to change the permissions of the indicated path failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."
      }
    },
    {PrGhMsgID.DB_PRECHECK_WARNING.ID, new String[]
      {
       "Controlli precedenti all''aggiornamento sul database {0} nella posizione Oracle home {1} riusciti con avvertenze.\n{2}",
       "*Cause: During Pre-Upgrade Information Tool pre-upgrade checks on the\n         indicated database, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the Pre-Upgrade Information Tool\n         (preupgrade.jar) for more information."
      }
    },
    {PrGhMsgID.UPGRADE_DB_PRECHECK_FAILED.ID, new String[]
      {
       "Controlli precedenti all''aggiornamento del database {0} nella posizione Oracle home {1} non riusciti.",
       "*Cause: An attempt to perform pre-upgrade checks failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."
      }
    },
    {PrGhMsgID.MOVE_PDB_FAILED.ID, new String[]
      {
       "Spostamento del database collegabile {0} dal database contenitore multi-tenant di origine {1} al database contenitore multi-tenant di destinazione {2} non riuscito.",
       "*Cause: An attempt to move the indicated pluggable database failed.\n         The accompanying messages provide detailed failure information.",
       "*Action: Examine the accompanying messages, resolve the indicated problems,\n         and then retry the operation."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_WARNING.ID, new String[]
      {
       "Spostamento del database collegabile {0} dal database contenitore multi-tenant di origine {1} al database contenitore multi-tenant di destinazione {2} completato con avvertenze.\n{3}",
       "*Cause: During the Oracle Database Configuration Assistant (DBCA) pluggable database\n         move process, one or more warning conditions occurred.",
       "*Action: Examine the logs generated by the DBCA for more information."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFNODES.ID, new String[]
      {
       "L''operazione di spostamento del database collegabile non è supportata poiché il database contenitore di origine è nel nodo {0} e il database contenitore di destinazione è nel nodo {1}.",
       "*Cause: The pluggable database (PDB) move operation was not supported\n         because the source multitenant container database (CDB) and the\n         destination CDB were on different nodes or the data file of the\n         source CDB location was not shared.",
       "*Action: Retry the PDB move operation with the source CDB and destination\n         CDB on the same node or the data file of the source CDB\n         location is shared."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_NOTSUPPORTED_DIFFVER.ID, new String[]
      {
       "L''operazione di spostamento del database collegabile non è supportata poiché la versione del database contenitore di origine è {0} e la versione del database contenitore di destinazione è {1}.",
       "*Cause: The pluggable database (PDB) move operation was not supported\n         because the versions of the source multitenant container database\n         (CDB) and the destination CDB were not the same.",
       "*Action: Retry the PDB move operation with versions of the source CDB\n         and destination CDB that are the same."
      }
    },
    {PrGhMsgID.CREATE_DB_IGNOREPREREQ_INVALID_OPT.ID, new String[]
      {
       "opzione non supportata ''-ignoreprereq'' specificata durante la creazione del database {0} nella posizione della Oracle home {1}",
       "*Cause: An attempt to add the specified database was rejected because the\n         ''-ignoreprereq'' option was supplied and this option is permitted\n         only when adding a database of release 12.1 or later.",
       "*Action: Retry the operation without specifying the ''-ignoreprereq'' option."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_SRCDATABASE_NOT_CDB.ID, new String[]
      {
       "Il database di origine {0} specificato non è un database contenitore multi-tenant.",
       "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified source database using the -sourcecdb\n         option was not a multitenant container database (CDB).",
       "*Action: Ensure that the source database is a CDB database."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_DESTDATABASE_NOT_CDB.ID, new String[]
      {
       "Il database di destinazione {0} specificato non è un database contenitore multi-tenant.",
       "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified desination database using the -destcdb\n         option was not a multitenant container database (CDB).",
       "*Action: Ensure that the destination database is a CDB database."
      }
    },
    {PrGhMsgID.DBCA_MOVEPDB_PDB_NOT_EXIST_EXCLUDELIST.ID, new String[]
      {
       " Il database collegabile \"{0}\" specificato nella lista di esclusione non esiste nel database contenitore multi-tenant di origine.",
       "*Cause: The pluggable database (PDB) move operation was rejected\n         because the specified PDB using the -excludepdblist option\n         did not exist in the source multitenant container database (CDB).",
       "*Action: Ensure that all the PDB''s, specified in the exclude list\n         exists in the source CDB."
      }
    },
    {PrGhMsgID.GNS_CLIENT_SERVER_NOT_FOUND_ERROR.ID, new String[]
      {
       "",
       "*Cause:",
       "*Action:"
      }
    },
    {PrGhMsgID.INVALID_KEYVALUEPAIR_AUTH_ARGS.ID, new String[]
      {
       "trovato valore {0} non valido per l''argomento {1} del plugin di autenticazione remoto",
       "*Cause: An attempt to execute the ''rhpctl'' command with the ''-auth'' option\n         failed because the specified argument value was invalid.",
       "*Action: Ensure that the specified argument has a valid value with format\n         <key>:<value> and retry the command."
      }
    },
    {PrGhMsgID.ROOHOME_NOT_SUPPORTED_PRE18.ID, new String[]
      {
       "aggiunta della copia di lavoro di sola lettura del database non riuscita perché l'immagine specificata è di una versione precedente alla release 18c",
       "*Cause: An attempt to add a read-only database working copy was rejected\n         because the version of the image was earlier than release\n         18c and was not supported.",
       "*Action: Retry the operation by specifying the database image with\n         release 18c or later."
      }
    },
    {PrGhMsgID.SRC_HOME_NOT_ROOHOME.ID, new String[]
      {
       "spostamento del database non riuscito perché la copia di lavoro di origine \"{0}\" specificata non è una home di sola lettura",
       "*Cause: An attempt to move the database from a source working copy to a\n         patched working copy failed because the source working copy\n         specified by the option -sourcewc was not a read-only home\n         while the patched working copy was a read-only home.",
       "*Action: Retry the operation by specifying a read-only source working copy\n         for the option -sourcewc."
      }
    },
    {PrGhMsgID.DST_HOME_NOT_ROOHOME.ID, new String[]
      {
       "spostamento del database non riuscito perché la copia di lavoro con patch applicata \"{0}\" specificata non è una home di sola lettura",
       "*Cause: An attempt to move the database from a source working copy to a\n         patched working copy failed because the patched working copy\n         specified by the option -patchedwc was not a read-only home while\n         the source working copy was a read-only home.",
       "*Action: Retry the operation by specifying a read-only patched working copy\n         for the option -patchedwc."
      }
    },
    {PrGhMsgID.DUMMY.name(), new String[]
      {
       "Messaggio fittizio",
       "Causa",
       "Azione"
      }
    }
  };
}
