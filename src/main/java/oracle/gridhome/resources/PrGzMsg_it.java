/*
 * Supplies Italian text for the messages keyed by PrGzMsgID, as a ListResourceBundle whose
 * getContents hands back one static table of key and value pairs. Every key except the last is the
 * ID field of a PrGzMsgID constant, and each value is a three-string array in a fixed order: the
 * translated message pattern, then a cause line and an action line, which stay in English and
 * begin with "*Cause:" and "*Action:". Entries whose cause reads "Status message" are progress
 * notices rather than failures. Accented letters are mostly written as Unicode escapes, which the
 * Java compiler turns into the real characters, so those strings stay plain ASCII in the source.
 */
package oracle.gridhome.resources;

import java.util.ListResourceBundle;

/* Italian translations */
public class PrGzMsg_it extends ListResourceBundle
{
  /**
   * Returns the static contents array itself rather than a copy, so every call sees the same
   * table. ListResourceBundle builds its key lookup from this array, and a null key or value in it
   * makes that lookup fail with a NullPointerException. ResourceBundle.getBundle can pick this
   * class for an Italian locale through the _it suffix on the class name. Keys missing here can
   * then be found in a parent bundle through the normal ResourceBundle fallback chain.
   */
  @Override public Object [][] getContents() { return contents; }

  /**
   * Each row pairs a key with a String array holding message, cause and action, in that order.
   * Message texts follow java.text.MessageFormat pattern syntax: {0}, {1} and {2} take the
   * arguments by position, and a doubled quote such as dell''utente prints one apostrophe. For
   * example, ZDU_FILE_INACCESSIBLE with the arguments /u01/x and grid formats to: file "/u01/x"
   * inaccessibile per l'utente "grid". Patterns that end in \n{1} or \n{2} put the last argument,
   * the accompanying detail, on its own line. The cause and action strings hold explicit newlines,
   * and their continuation lines are indented by nine spaces.
   */
  private static final Object [][] contents =
  {{PrGzMsgID.ZDU_FILE_INACCESSIBLE.ID,
     new String [] {"file \"{0}\" inaccessibile per l''utente \"{1}\"",
                    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                    "         the specified file was inaccessible for the indicated user.",
                    "*Action: Ensure that the indicated file and all of its parent directories\n" +
                    "         have execute permissions for the indicated user, and then retry\n" +
                    "         the command."}},

   {PrGzMsgID.ZDU_ARCHDESTSTAT_QUERY_FAILED.ID,
     new String [] {"Query della vista V$ARCHIVE_DEST_STATUS per il database \"{0}\" non riuscita.\n{1}",
                    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                    "         a query of the V$ARCHIVE_DEST_STATUS view failed. The accompanying\n" +
                    "         messages provide detailed failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},

   {PrGzMsgID.RSP_PROXY_EMPTY.ID,
     new String [] {"La propriet\u00e0 ''{0}'' deve essere impostata se la propriet\u00e0 ''{1}'' \u00e8 impostata nel file di risposta {2} e viceversa.",
                    "*Cause: Only one of the indicated parameters was set in the response file.",
                    "*Action: Either set both the indicated parameters or unset both of them in the response file."}},

   {PrGzMsgID.ZDM_GET_TGT_INFO.ID,
     new String [] {"Recupero delle informazioni dal nodo di destinazione \"{0}\" in corso...",
                    "*Cause: Status message",
                    "*Action: Not an error"}},


   {PrGzMsgID.ZDU_PATH_NOT_EXIST.ID,
     new String [] {"La directory \"{0}\" non esiste.",
                    "*Cause: An attempt to upgrade a database with zero downtime failed because\n" +
                    "         the specified directory did not exist.",
                    "*Action: Ensure that the specified directory exists and then retry the\n" +
                    "         operation."}},

   {PrGzMsgID.ZDM_REGDB_CLOUD.ID,
     new String [] {"registrazione del database \"{0}\" in Oracle Cloud",
                    "*Cause: Status message",
                    "*Action: Not an error"}},
  
  {PrGzMsgID.ZDM_JOB_PAUSED.ID,
    new String [] {"Esecuzione del job sospesa dopo la fase \"{0}\".",
                   "*Cause: Status message",
                   "*Action: Not an error"}},

   {PrGzMsgID.ZDM_JOB_RESUME.ID,
     new String [] {"Ripresa dell''esecuzione del job dalla fase \"{0}\"",
                    "*Cause: Status message",
                    "*Action: Not an error"}},

   {PrGzMsgID.ZDM_CONVERT_SNAP_STANDBY_FAIL.ID,
     new String [] {"esecuzione non riuscita dell''istruzione per convertire il database \"{0}\" in database in standby snapshot",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the execution of the statement to convert the specified database as\n" +
                    "         SNAPSHOT STANDBY failed. The accompanying messages provide detailed\n" +
                    "         failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},

   {PrGzMsgID.NO_SIDB_HOME_FOUND.ID,
     new String [] {"Nessuna Oracle home trovata per il SID Oracle {0} nel nodo {1}.",
                    "*Cause: The specified Oracle system identifier (SID) was not found in the oratab file on the\n" +
                    "         specified node.",
                     "*Action: Ensure that the Oracle SID exists and then retry the operation."}},
     
    {PrGzMsgID.ZDM_FETCH_SERVICE.ID,
      new String [] {"recupero dei servizi associati al database {0}",
                     "*Cause: Status message",
                     "*Action: Not an error"}},
                      
    {PrGzMsgID.ZDM_CREATE_SERVICE.ID,
      new String [] {"creazione dei servizi associati al database {0}",
                     "*Cause: Status message",
                     "*Action: Not an error"}},
    
    {PrGzMsgID.RSP_PARAM_EMPTY.ID,
     new String [] {"parametri obbligatori \"{0}\" non impostati",
                    "*Cause: Either one or all of the indicated parameters was not set in the response file.",
                    "*Action: Set all of the indicated parameters in the response file."}},

  {PrGzMsgID.ZDM_PATH_NOT_EXIST.ID,
    new String [] {"Il percorso \"{0}\" non esiste.",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the specified path did not exist.",
                    "*Action: Ensure that the specified path exists and then retry the\n" +
                    "         operation."}},
   {PrGzMsgID.ZDM_SETUP_STANDBY_TDE_TGT.ID,
     new String [] {"Impostazione del keystore di cifratura dei dati trasparente (TDE) Oracle nel nodo di destinazione {0} in corso...",
                    "*Cause: Status message",
                    "*Action: Not an error"}},

  {PrGzMsgID.ZDM_DISABLE_BLOCKCHANGE_TRACKING_FAILED.ID,
    new String [] {"Istruzione SQL per disabilitare la registrazione delle modifiche dei blocchi per il database \"{0}\" non riuscita.",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the statment to disable block change tracking failed for the specified\n" +
                    "         database. The accompanying messages provide detailed\n" +
                    "         failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},
   {PrGzMsgID.ZDM_OSS_TARGET_TDE_SETUP_SUCC.ID,
     new String [] {"impostazione della cifratura dei dati trasparente (TDE) Oracle dell'ambiente di destinazione riuscita",
                    "*Cause: Status message",
                    "*Action: Not an error"}},
   {PrGzMsgID.ZDM_KS_OPEN_FAIL.ID,
                      new String [] {"apertura del keystore non riuscita per il database \"{0}\"\n{1}",
                                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                                     "         the operation to open the keystore failed. The\n" +
                                     "         accompanying messages provide detailed failure information.",
                                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                                     "         and then retry the operation."}},
   {PrGzMsgID.ZDM_KS_CLOSE_FAIL.ID,
     new String [] {"chiusura del keystore non riuscita per il database \"{0}\"\n{1}",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the operation to close the keystore failed. The\n" +
                    "         accompanying messages provide detailed failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},
   {PrGzMsgID.ZDM_ORABASE_FAILED.ID,
                      new String [] {"impossibile recuperare Oracle Base per la home \"{0}\"",
                                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                                     "         the operation to retrieve the Oracle base for the specified home failed.",
                                     "*Action: Ensure that the specified home exists and is a valid Oracle home."}},

   {PrGzMsgID.ZDM_OSS_DATABASE_RESTORE_FAIL.ID,
              new String [] {"ripristino dei file del database non riuscito\n{0}",
                             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                             "         because the database files coult not be restored.\n" +
                             "         The accompanying messages provide detailed failure information.",
                             "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                             "         and then retry the operation."}},

   {PrGzMsgID.ZDM_OSS_DATABASE_RECOVERY_FAIL.ID,
              new String [] {"recupero dei file del database non riuscito\n{0}",
                             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                             "         because the database files could not be recovered.\n" +
                             "         The accompanying messages provide detailed failure information.",
                             "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                             "         and then retry the operation."}},

   {PrGzMsgID.ZDM_OSS_CNTRL_FILES_RESTORE_FAIL.ID,
              new String [] {"ripristino dei control file del database non riuscito\n{0}",
                             "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                             "         because the database control files could not be restored.\n" +
                             "         The accompanying messages provide detailed failure information.",
                             "*Action: Examine the accompanying messages, resolve the indicated issues,\n" +
                             "         and then retry the operation."}},

  {PrGzMsgID.ZDM_KEYSTORE_NOT_SETUP_ERR.ID,
     new String [] {"Il keystore di cifratura dei dati trasparente (TDE) Oracle non \u00e8 impostato per il database \"{0}\".",
                    "*Cause: An attempt to migrate a database with zero downtime was rejected\n" +
                    "         because the Oracle Transparent Data Encryption (TDE) keystore was\n" +
                    "         not set up for the specified database.",
                    "*Action: Set up Oracle Transparent Data Encryption (TDE) keystore and then\n" +
                    "         retry the operation. Refer to Oracle Database Advanced Security\n" +
                    "         Administrator''s Guide for more details regarding keystore\n" +
                    "         administration."}},

   {PrGzMsgID.ZDM_COPYTDEFILES_STANDBY.ID,
    new String [] {"Copia dei file del keystore di cifratura dei dati trasparente (TDE) Oracle dal nodo di origine {0} al nodo di destinazione {1} in corso...",
                   "*Cause: Status message",
                   "*Action: Not an error"}},

   {PrGzMsgID.ZDM_KS_DIR_OPEN_FAIL.ID,
                      new String [] {"apertura non riuscita della posizione di directory \"{0}\" del keystore di cifratura dei dati trasparente (TDE) Oracle per il database \"{1}\"\n{2}",
                                     "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                                     "         the indicated Oracle Transparent Data Encryption (TDE) keystore\n" +
                                     "         directory could not be opened. The accompanying messages provide\n" +
                                     "         detailed failure information.",
                                     "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                                     "         and then retry the operation."}},

  {PrGzMsgID.ZDM_KEYSTORE_PASSWORD_NOT_SPECIFIED_ERR.ID,
     new String [] {"Password del keystore di cifratura dei dati trasparente (TDE) Oracle non specificata per il database \"{0}\".",
                    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                    "         because a password-based Oracle Transparent Data Encryption (TDE) keystore\n" +
                    "         was detected but the keystore password was not specified.",
                    "*Action: Specify the Oracle Transparent Data Encryption (TDE) keystore password,\n" +
                    "         and then retry the operation."}},

  {PrGzMsgID.ZDM_KEYSTORE_MASTER_KEY_NOT_SET_ERR.ID,
     new String [] {"La chiave principale del keystore di cifratura dei dati trasparente (TDE) Oracle non \u00e8 configurata per il database \"{0}\".",
                    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                    "         because the Oracle Transparent Data Encryption (TDE) keystore\n" +
                    "         master key was not detected.",
                    "*Action: Configure the Oracle Transparent Data Encryption (TDE) keystore master key,\n" +
                    "         and then retry the operation.\n" +
                    "         Refer to the Oracle documentation for more details regarding keystore administration."}},

  {PrGzMsgID.ZDM_KEYSTORE_LOCAL_AUTOLOGIN_ERR.ID,
     new String [] {"Il keystore di cifratura dei dati trasparente (TDE) Oracle \u00e8 del tipo LOCAL_AUTOLOGIN per il database \"{0}\".",
                    "*Cause: An attempt to migrate a database with zero downtime failed\n" +
                    "         because Oracle Transparent Data Encryption (TDE) keystore\n" +
                    "         of type LOCAL_AUTOLOGIN was detected.",
                    "*Action: Refer to Oracle Database Advanced Security Administrator''s Guide\n" +
                    "         for more details regarding keystore administration."}},

    {PrGzMsgID.ZDM_DUP_DATABASE_FAIL.ID,
   new String [] {"duplicazione del database \"{0}\" nel database in standby fisico non riuscita",
                  "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                  "         the execution of the statement to duplicate the database from\n" +
                  "         backup as PHYSICAL STANDBY failed.\n" +
                  "         The accompanying messages provide detailed failure information.",
                  "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                  "         and then retry the operation."}},
                  
  {PrGzMsgID.ZDU_REMOVE_DB_FAILED.ID,
      new String [] {"rimozione del database \"{0}\" non riuscita\n{1}",
                    "*Cause: An attempt to remove the database that was already configured\n" +
                    "         failed. The accompanying messages provide detailed\n" +
                    "         failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},
                    
  {PrGzMsgID.ZDM_START_INSTANCE_FAIL.ID,
      new String [] {"avvio dell''istanza per il database \"{0}\" non riuscito.\n{1}",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the execution of the statement to start database instance from\n" +
                    "         SPFILE failed. The accompanying messages provide detailed\n" +
                    "         failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},
                    
  {PrGzMsgID.ZDM_SQLEXEC_FAIL.ID,
      new String [] {"esecuzione dell''istruzione SQL non riuscita.\n{0}",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the execution of the SQL statement failed.\n" +
                    "         The accompanying messages provide detailed failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},
                    
  {PrGzMsgID.ZDM_CLONE_ZDLRA_START.ID,
     new String [] {"creazione del database di destinazione ''{0}'' da ZDLRA {1} in corso...",
                    "*Cause: Status message",
                    "*Action: Not an error"}},

   {PrGzMsgID.ZDM_CLONE_ZDLRA_SUC.ID,
     new String [] {"copia del database di destinazione ''{0}'' da ZDLRA {1} riuscita...",
                    "*Cause: Status message",
                    "*Action: Not an error"}},
                    
   {PrGzMsgID.ZDM_CLONE_ZDLRA_FAIL.ID,
     new String [] {"copia del database di destinazione ''{0}'' da ZDLRA ''{1}'' non riuscita\n{2}",
                    "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                    "         the execution of Recovery Manager (RMAN) procedure to duplicate\n" +
                    "         database from Zero Data Loss Recovery Appliance (ZDLRA) failed.\n" +
                    "         Accompanying messages provide detailed failure information.",
                    "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                    "         and then retry the operation."}},

  {PrGzMsgID.ZDM_MODIFY_AUX_TO_RAC .ID,
    new String [] {"conversione del database di destinazione ''{0}'' in database Oracle RAC in corso...",
                   "*Cause: Status message",
                   "*Action: Not an error"}},

   {PrGzMsgID.ZDM_ADD_INSTANCE_FAILED.ID,
    new String [] {"aggiunta dell''istanza per il database \"{0}\" non riuscita\n{1}",
                   "*Cause: An attempt to migrate a database with zero downtime failed because\n" +
                   "         the execution of \"srvctl add instance\" failed.\n" +
                   "         The accompanying messages provide detailed failure information.",
                   "*Action: Review the accompanying messages, resolve the indicated problems,\n" +
                   "         and then retry the operation."}},


   {PrGzMsgID.DUMMY.name(),
     new String [] {"Messaggio fittizio", "Causa", "Azione"}},
};
}
